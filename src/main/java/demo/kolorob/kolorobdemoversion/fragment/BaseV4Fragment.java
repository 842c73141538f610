/*
 * Base for AndroidX fragments, with public Operations and PersistData fields that stay null until
 * subclasses assign them during view setup.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import androidx.fragment.app.Fragment;

import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

public class BaseV4Fragment extends Fragment {
    public Operations operations;

    public PersistData persistData;
}
