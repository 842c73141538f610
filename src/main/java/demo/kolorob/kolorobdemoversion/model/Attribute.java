package demo.kolorob.kolorobdemoversion.model;

/**
 * Element of CategorySpecificAnswer.getAttributes(). Nothing reads its members.
 */
public class Attribute {
}
