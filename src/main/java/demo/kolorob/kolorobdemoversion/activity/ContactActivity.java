/*
 * Displays the contact screen by inflating activity_contact and adds no behaviour beyond setting
 * that layout.
 */
package demo.kolorob.kolorobdemoversion.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import demo.kolorob.kolorobdemoversion.R;

public class ContactActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

    }
}
