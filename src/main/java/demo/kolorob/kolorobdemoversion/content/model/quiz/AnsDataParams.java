/*
 * Holds one submission id, set once by the constructor; no getter exposes it.
 */
package demo.kolorob.kolorobdemoversion.content.model.quiz;

public class AnsDataParams {
    private int submission_id;

    public AnsDataParams(int submission_id) {
        this.submission_id = submission_id;
    }
}
