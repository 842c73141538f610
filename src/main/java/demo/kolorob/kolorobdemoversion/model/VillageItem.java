/*
 * LocationItem subclass that adds one mutable integer, mouzaId, to the id and name passed to the
 * parent constructor.
 */
package demo.kolorob.kolorobdemoversion.model;

public class VillageItem extends LocationItem {
    private int mouzaId;

    /**
     * The first two arguments go to the superclass; mouzaId comes last, after the string, so it is
     * easy to tell apart from the first id.
     */
    public VillageItem(int village_name_id, String village_name_en,int mouzaId) {
        super(village_name_id, village_name_en);
        this.mouzaId=mouzaId;
    }

    public int getMouzaId() {
        return mouzaId;
    }

    public void setMouzaId(int mouzaId) {
        this.mouzaId = mouzaId;
    }
}
