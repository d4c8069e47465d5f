/*
 * Drives the login screen and the forgot-password screen against the test server held in server.
 * Each test picks a company and a truck in the spinners, types a password and taps a button, then
 * checks the toasts, the user stored in UserManager and which screen opens next. The helpers keep
 * one order: openLogin waits until the company list holds two entries, and signIn selects the
 * company before the truck, because the truck spinner follows the chosen company. Tests that stop
 * the server start a new one with newServer at the end, so later tests find one running.
 */
package com.altenex.android;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.altenex.android.bean.Company;
import com.altenex.android.bean.PlateNumber;
import com.altenex.android.ui.ForgotPasswordActivity;
import com.altenex.android.ui.HomeActivity;
import com.altenex.android.ui.LoginActivity;
import com.altenex.android.ui.fragment.dialog.FetchLoginDataDialog;
import com.altenex.android.utils.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestCase {

    private LoginActivity openLogin() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        Spinner companies = login.findViewById(R.id.company_spinner);
        // Both companies come from the server's account list, and until it arrives the spinners
        // are empty, so selecting by position would pick nothing.
        waitUntil("account list", () -> companies.getCount() == 2);
        return login;
    }

    /** The retry dialog, found by its tag: the loading dialog may stand beside it. */
    private static Dialog retryDialog(LoginActivity login) {
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag(FetchLoginDataDialog.class.getName());
        // Returns null both before the fragment is added and before its Dialog exists, so callers
        // can poll until it is non-null.
        return dialog == null ? null : dialog.getDialog();
    }

    private static void select(Spinner spinner, int position) {
        // setSelection only queues the change; idle runs the queued work so the selection
        // listeners fire before the next step reads the spinner.
        spinner.setSelection(position);
        idle();
    }

    /** Picks company and truck by position and signs in with the password. */
    private void signIn(LoginActivity login, int company, int truck, String password) {
        select(login.findViewById(R.id.company_spinner), company);
        select(login.findViewById(R.id.plate_no_spinner), truck);
        ((EditText) login.findViewById(R.id.pwd_edit)).setText(password);
        // The click starts an asynchronous login, so callers wait on isFinishing or on a toast
        // instead of asserting at once.
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void signInStoresTheUserAndOpensHome() {
        LoginActivity login = openLogin();
        Spinner plates = login.findViewById(R.id.plate_no_spinner);
        select(login.findViewById(R.id.company_spinner), 1);
        // Choosing company 1 refills the truck spinner, and the selected plate shows that
        // company's own list.
        assertEquals("粤B24680", ((PlateNumber) plates.getSelectedItem()).plateNumber);
        // The test goes back to company 0 and its truck 1, so the stored plate checked below must
        // belong to that truck and not to the plate seen for company 1.
        signIn(login, 0, 1, "654321");
        waitUntil("login", login::isFinishing);
        assertEquals("粤A67890", UserManager.getInstance().getUser().userInfo.plateNumber);
        next(login, HomeActivity.class);
        // a later start goes straight to Home
        HomeActivity again = start(HomeActivity.class, new Intent());
        assertFalse(again.isFinishing());
    }

    @Test
    public void loginChecksThePasswordBeforeAndOnTheServer() {
        LoginActivity login = openLogin();
        // An empty password is refused on the device: the toast appears and the login endpoint
        // never shows up in server.calls.
        signIn(login, 0, 0, "");
        idle();
        assertEquals(string(R.string.info_password_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(server.calls.contains("/DriverMobileService.svc/login"));
        // A wrong password does reach the server, whose error text comes back as a toast, while
        // the screen stays open and no user is stored.
        signIn(login, 0, 0, "wrong");
        waitForToast("密码错误");
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void accountListIsKeptForTheNextStartAndRetriedWithoutIt() {
        // With the server stopped the account list cannot load, so the retry dialog appears
        // instead.
        server.stop();
        LoginActivity offline = start(LoginActivity.class, new Intent());
        waitUntil("retry dialog", () -> retryDialog(offline) != null);
        Dialog dialog = retryDialog(offline);
        Spinner companies = offline.findViewById(R.id.company_spinner);
        // A fresh server must be running before the positive button is pressed, because the retry
        // fetches the list again.
        server = newServer().start();
        dialog.findViewById(R.id.positive_btn).performClick();
        waitUntil("account list after retry", () -> companies.getCount() == 2);
        // Stopping the server again proves that the next start fills the spinner from the list
        // kept after the successful fetch.
        server.stop();
        // the kept list fills the next start even with no server, and no dialog shows
        LoginActivity kept = start(LoginActivity.class, new Intent());
        assertEquals(2, ((Spinner) kept.findViewById(R.id.company_spinner)).getCount());
        // The refresh still fails and says so in a toast, but because a list was kept, no retry
        // dialog is raised.
        waitForToast(string(com.veltarex.framework.android.R.string.info_load_data_failure));
        assertNull(retryDialog(kept));
        server = newServer().start();
    }

    @Test
    public void retryDialogsOtherButtonClosesTheScreen() {
        server.stop();
        LoginActivity offline = start(LoginActivity.class, new Intent());
        waitUntil("retry dialog", () -> retryDialog(offline) != null);
        // with no company or truck to pick, a password alone signs nobody in
        ((EditText) offline.findViewById(R.id.pwd_edit)).setText("123456");
        offline.findViewById(R.id.login_btn).performClick();
        waitForToast(string(R.string.info_company_empty));
        // The dialog's negative button ends the whole login screen, not only the dialog.
        retryDialog(offline).findViewById(R.id.nagative_btn).performClick();
        assertTrue(offline.isFinishing());
        server = newServer().start();
    }

    @Test
    public void forgotPasswordResetsItWithTheSmsCode() {
        LoginActivity login = openLogin();
        // Company 0 is chosen before the reset screen opens, so its truck list then holds that
        // company's two trucks.
        select(login.findViewById(R.id.company_spinner), 0);
        login.findViewById(R.id.forgot_pwd_btn).performClick();
        ForgotPasswordActivity forgot = next(login, ForgotPasswordActivity.class);
        Spinner plates = forgot.findViewById(R.id.plate_no_spinner);
        waitUntil("plates", () -> plates.getCount() == 2);
        select(plates, 1);
        // Next step moves to the second page, which holds the send button, the password fields and
        // the SMS code field.
        forgot.findViewById(R.id.next_step_btn).performClick();
        idle();
        Button send = forgot.findViewById(R.id.send_sms_validate_code_btn);
        send.performClick();
        // Once the code is sent, the button disables itself for a countdown whose text ends with
        // the shown suffix, and the server's outbox then holds exactly one message.
        waitUntil("sms sent", () -> !send.isEnabled());
        assertTrue(text(send).endsWith("秒后重发"));
        assertEquals(1, server.outbox.size());
        ((EditText) forgot.findViewById(R.id.pwd_edit)).setText("abc123");
        ((EditText) forgot.findViewById(R.id.pwd_repeat_edit)).setText("abc123");
        ((EditText) forgot.findViewById(R.id.sms_validate_code_edit)).setText(server.lastSmsCode("t12"));
        forgot.findViewById(R.id.submit_btn).performClick();
        waitForToast(string(R.string.info_reset_pwd_success));
        assertTrue(forgot.isFinishing());

        // The login screen is still open underneath, so the truck's old password is now refused
        // and the new one signs in.
        signIn(login, 0, 1, "654321");
        waitForToast("密码错误");
        signIn(login, 0, 1, "abc123");
        waitUntil("login with the new password", login::isFinishing);
    }

    @Test
    public void resetPasswordChecksEachFieldInTurn() {
        ArrayList<Company> none = new ArrayList<>();
        server.stop();
        // An empty company list, passed as an extra while the server is stopped, leaves nothing to
        // pick, so Next step must answer with the company-empty toast.
        Intent intent = new Intent().putExtra("company_data", none);
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class, intent);
        forgot.findViewById(R.id.next_step_btn).performClick();
        waitForToast(string(R.string.info_company_empty));
        server = newServer().start();

        // onNextStep is called directly to reach the second page for company c1 and truck t11
        // without using the spinners.
        forgot.onNextStep("c1", "t11");
        idle();
        // turning the screen keeps step 2 and its way back
        forgot = recreate(forgot);
        View submit = forgot.findViewById(R.id.submit_btn);
        // Each click fixes one field and reaches the next check in turn: empty password, then the
        // repeat not matching, then an empty SMS code, then a wrong code.
        submit.performClick();
        waitForToast(string(R.string.info_password_empty));
        ((EditText) forgot.findViewById(R.id.pwd_edit)).setText("abc");
        ((EditText) forgot.findViewById(R.id.pwd_repeat_edit)).setText("abd");
        submit.performClick();
        waitForToast(string(R.string.info_pwd_repeat_invalidate));
        ((EditText) forgot.findViewById(R.id.pwd_repeat_edit)).setText("abc");
        submit.performClick();
        waitForToast(string(R.string.info_sms_validate_code_empty));
        ((EditText) forgot.findViewById(R.id.sms_validate_code_edit)).setText("000000");
        submit.performClick();
        waitForToast("验证码错误");
        // The wrong code answers with that error text and leaves the screen open.
        assertFalse(forgot.isFinishing());
        // Back leaves step 2 for step 1
        forgot.onBackPressed();
        idle();
        // Step 1 is back when its Next button exists again and the submit button of step 2 is
        // gone.
        assertNotNull(forgot.findViewById(R.id.next_step_btn));
        assertNull(forgot.findViewById(R.id.submit_btn));
    }
}
