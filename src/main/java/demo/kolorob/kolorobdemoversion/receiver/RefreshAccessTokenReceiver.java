/*
 * On each broadcast, builds helper objects from the receiving context, asks Operations to run its
 * background login with the argument 1, then logs a fixed marker under the testing tag.
 */
package demo.kolorob.kolorobdemoversion.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

public class RefreshAccessTokenReceiver extends BroadcastReceiver {

    private Operations operations;

    private PersistData persistData;

    @Override
    public void onReceive(final Context context, Intent intent) {

        operations = new Operations(context);
        persistData = new PersistData(context);
        operations.backGroundLogin(1);
        Log.i("testing", "block 17");
    }
}
