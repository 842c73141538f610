/*
 * Plain data holder for a category, with an int id, an Integer categoryId, an optional Integer
 * parentId, two names (name and nameBn) and an Integer hasAttributes. Four constructors cover id
 * or no id, and parentId or no parentId. Any field a constructor leaves out keeps its Java
 * default.
 */
package demo.kolorob.kolorobdemoversion.database.models;

public class Category
{
    /**
     * id is a primitive int, so it reads 0 after any constructor that does not take it. The
     * Integer fields can hold null.
     */
    private int id;
    private Integer categoryId;
    private Integer parentId;
    private String name;
    private String nameBn;
    private Integer hasAttributes;

    public Category (int id,
                     Integer categoryId,
                     Integer parentId,
                     String name,
                     String nameBn,
                     Integer hasAttributes) {
        this.id = id;
        this.categoryId = categoryId;
        this.parentId = parentId;
        this.name = name;
        this.nameBn = nameBn;
        this.hasAttributes = hasAttributes;
    }



    /**
     * parentId is not set here and stays null.
     */
    public Category (int id,
                     Integer categoryId,
                     String name,
                     String nameBn,
                     Integer hasAttributes) {
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.nameBn = nameBn;
        this.hasAttributes = hasAttributes;
    }




    /**
     * Both id and parentId are left out. For example, new Category(4, "a", "b", 1) gives getId() 0
     * and getParentId() null.
     */
    public Category(Integer categoryId, String name, String nameBn, Integer hasAttributes)
    {
        this.categoryId = categoryId;
        this.name = name;
        this.nameBn = nameBn;
        this.hasAttributes = hasAttributes;
    }


    /**
     * id is not set and stays 0.
     */
    public Category(Integer categoryId, Integer parentId, String name, String nameBn, Integer hasAttributes)
    {
        this.categoryId = categoryId;
        this.parentId = parentId;
        this.name = name;
        this.nameBn = nameBn;
        this.hasAttributes = hasAttributes;
    }


    public Integer getCategoryId()
    {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId)
    {
        this.categoryId = categoryId;
    }

    /**
     * Returns null for objects built without a parentId. Unboxing that result to int throws
     * NullPointerException.
     */
    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public Integer getHasAttributes()
    {
        return hasAttributes;
    }

    public void setHasAttributes(Integer hasAttributes)
    {
        this.hasAttributes = hasAttributes;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getNameBn()
    {
        return nameBn;
    }

    public void setNameBn(String nameBn)
    {
        this.nameBn = nameBn;
    }
}
