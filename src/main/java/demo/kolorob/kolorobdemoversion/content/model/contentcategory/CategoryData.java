package demo.kolorob.kolorobdemoversion.content.model.contentcategory;

/**
 * Reply of the content category list. Nothing reads its members.
 */
public class CategoryData {
}
