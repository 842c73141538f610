package demo.kolorob.kolorobdemoversion.utils;

/**
 * Option tables of the service point forms. Each Bangla list lines up with its English one.
 */
public class AppConstant {

    public static final int MY_PLACE_MAX_COUNT = 5;

    /** Sunday first, as the day rows of the timing forms. */
    public static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};

    public static final String[] EDU_TYPE_EN = {"Government", "Private", "NGO", "Madrasa"};
    public static final String[] EDU_TYPE_BN = {"সরকারি", "বেসরকারি", "এনজিও", "মাদ্রাসা"};

    public static final String[] SHIFT_EN = {"Morning", "Day", "Evening", "Double shift"};
    public static final String[] SHIFT_BN = {"সকাল", "দিন", "সন্ধ্যা", "দুই শিফট"};

    public static final String[] FACILITIES_EN = {"Library", "Playground", "Computer lab", "Science lab", "Toilet", "Drinking water"};
    public static final String[] FACILITIES_BN = {"লাইব্রেরি", "খেলার মাঠ", "কম্পিউটার ল্যাব", "বিজ্ঞান ল্যাব", "টয়লেট", "খাবার পানি"};

    public static final String[] STIPENDS_EN = {"Primary stipend", "Secondary stipend", "Girls' stipend", "Tuition free"};
    public static final String[] STIPENDS_BN = {"প্রাথমিক উপবৃত্তি", "মাধ্যমিক উপবৃত্তি", "মেয়েদের উপবৃত্তি", "বেতন মুক্ত"};

    public static final String[] SPECIALTIES_HEALTH_EN = {"Medicine", "Child care", "Gynaecology", "Dental", "Eye", "Surgery", "Emergency"};
    public static final String[] SPECIALTIES_HEALTH_BN = {"মেডিসিন", "শিশু চিকিৎসা", "স্ত্রীরোগ", "দন্ত", "চক্ষু", "সার্জারি", "জরুরি বিভাগ"};
}
