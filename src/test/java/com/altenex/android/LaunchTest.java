/*
 * Checks that starting Home with nobody signed in finishes it at once and hands over to Login,
 * whose company spinner, truck spinner and password field all exist.
 */
package com.altenex.android;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.altenex.android.ui.HomeActivity;
import com.altenex.android.ui.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class LaunchTest extends AppTestCase {

    @Test
    public void launcherWithNobodySignedInEndsOnLogin() {
        HomeActivity home = start(HomeActivity.class, new Intent());
        // Home must already be finishing right after start, because next then reads the activity
        // that Home launched in its place.
        assertTrue(home.isFinishing());
        LoginActivity login = next(home, LoginActivity.class);
        assertTrue(login.findViewById(R.id.company_spinner) instanceof Spinner);
        assertTrue(login.findViewById(R.id.plate_no_spinner) instanceof Spinner);
        assertTrue(login.findViewById(R.id.pwd_edit) instanceof EditText);
    }
}
