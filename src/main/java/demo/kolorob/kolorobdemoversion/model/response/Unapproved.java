package demo.kolorob.kolorobdemoversion.model.response;

/**
 * An entry of MyQueueResponse.getUnapproved(). Nothing reads its members.
 */
public class Unapproved {
}
