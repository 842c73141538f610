/*
 * Pairs a user's name, id and URL with spName, spId and spUrl, along with time, date, phone
 * number, birthday, gender and a key, all as strings. The class has no setters and only reads back
 * what its constructors set.
 */
package demo.kolorob.kolorobdemoversion.model;

public class FollowerModel {
    private String userName ;
    private String userId;
    private String spName;
    private String spId;
    private String time;
    private String date;
    private String phoneNo;
    private String birthday;
    private String gender;
    private String key;
    private String spUrl;
    private String userUrl;

    /**
     * Leaves all twelve fields null. With no setters present, an instance built this way returns
     * null from every getter.
     */
    public FollowerModel() {
    }

    /**
     * All twelve parameters are strings, so swapped arguments compile silently and argument order
     * matters. Time comes before date here, and spUrl before userUrl.
     */
    public FollowerModel(String userName, String userId, String spName, String spId, String time, String date,String phoneNo,String birthday,String gender,String key,String spUrl,String userUrl) {
        this.userName = userName;
        this.userId = userId;
        this.spName = spName;
        this.spId = spId;
        this.time = time;
        this.date = date;
        this.phoneNo=phoneNo;
        this.birthday=birthday;
        this.gender=gender;
        this.key=key;
        this.spUrl=spUrl;
        this.userUrl=userUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getDate() {
        return date;
    }

    public String getGender() {
        return gender;
    }

    public String getKey() {
        return key;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getSpId() {
        return spId;
    }

    public String getSpName() {
        return spName;
    }

    public String getSpUrl() {
        return spUrl;
    }

    public String getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserUrl() {
        return userUrl;
    }
}
