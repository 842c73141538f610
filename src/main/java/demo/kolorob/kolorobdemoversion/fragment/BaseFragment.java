/*
 * Base for platform fragments, giving subclasses public Operations and PersistData fields that
 * stay null until a subclass assigns them.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import android.app.Fragment;

import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

public class BaseFragment extends Fragment {
    public Operations operations;

    public PersistData persistData;
}
