/*
 * Exercises the work-steps screen for each WorkType against the test server. A signed-in truck
 * opens a work by its id, each step fragment from A to E is filled and submitted, and the step
 * bar, the stored WorkDetail and server.calls are checked. Shared static helpers find the steps
 * fragment, find a step's view by its letter tag in that fragment's child manager, and find the
 * selected step by which of the five step buttons is selected. Most photos are answered by feeding
 * a result straight to the steps activity; one test instead runs TakeAndUploadPicActivity itself
 * through capture, scaling, upload and viewing.
 */
package com.altenex.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.altenex.android.bean.WorkDetail;
import com.altenex.android.type.WorkType;
import com.altenex.android.ui.StepsActivity;
import com.altenex.android.ui.TakeAndUploadPicActivity;
import com.altenex.android.ui.fragment.StepsBaseFragment;
import com.altenex.android.utils.UserManager;
import com.altenex.android.widget.StepButton;
import com.altenex.android.widget.TakePhotoView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StepsTest extends AppTestCase {

    /**
     * This is the base of the photo URLs the server hands back; tests append file names to it and
     * compare the stored picUrl against the result.
     */
    static final String PIC = "http://www.driver-service.example:8300/pic/";

    /** Opens a work as the daily list does, once signed in as the truck. */
    static StepsActivity openWork(AppTestCase test, String companyId, String truckId, String password, WorkType type, String workId) {
        // Signing in first puts a user in UserManager, and submit later reads that user's name as
        // the expected worker.
        signIn(companyId, truckId, password);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StepsActivity.class)
                .putExtra("WORK_TYPE", type).putExtra("WORK_ID", workId);
        StepsActivity steps = test.start(StepsActivity.class, intent);
        // Once the step group is visible the work detail has arrived, so the step views can be
        // looked up.
        waitUntil("work detail", () -> steps.findViewById(R.id.step_group).getVisibility() == View.VISIBLE);
        return steps;
    }

    static StepsBaseFragment stepsFragment(StepsActivity steps) {
        // Returns the first StepsBaseFragment among the activity's fragments and skips any other
        // fragment, such as a dialog.
        for (Fragment fragment : steps.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StepsBaseFragment) {
                return (StepsBaseFragment) fragment;
            }
        }
        throw new AssertionError("no steps fragment");
    }

    static View step(StepsActivity steps, String step) {
        // Step fragments are children of the steps fragment, tagged by their letter, so an unknown
        // letter yields null and a NullPointerException here.
        return stepsFragment(steps).getChildFragmentManager().findFragmentByTag(step).getView();
    }

    static StepButton stepButton(StepsActivity steps, int id) {
        return steps.findViewById(id);
    }

    static String selectedStep(StepsActivity steps) {
        // The array order matches the letters: a selected button at index 2 gives "C". The method
        // returns null when no step button is selected.
        int[] ids = {R.id.step_btn_a, R.id.step_btn_b, R.id.step_btn_c, R.id.step_btn_d, R.id.step_btn_e};
        for (int i = 0; i < ids.length; i++) {
            if (stepButton(steps, ids[i]).getInternalButton().isSelected()) {
                return "ABCDE".substring(i, i + 1);
            }
        }
        return null;
    }

    /** Submits the step shown and waits for it to show its worker and the bar to move on. */
    static void submit(StepsActivity steps, String step, String next) {
        // Checking the shown step first makes a stuck bar fail here instead of at a later step.
        assertEquals(step, selectedStep(steps));
        View view = step(steps, step);
        view.findViewById(R.id.submit_btn).performClick();
        // The work info block shows once the step is accepted, and the bar must then have moved to
        // next, which stays E after the last step.
        waitUntil("step " + step + " done", () -> view.findViewById(R.id.work_info_container).getVisibility() == View.VISIBLE);
        assertEquals(next, selectedStep(steps));
        assertEquals(UserManager.getInstance().getUser().userInfo.userName, text(view.findViewById(R.id.work_info_worker)));
    }

    /** Taps a photo slot and answers it as TakeAndUploadPicActivity does after an upload. */
    static void takePhoto(StepsActivity steps, View slot, String url) {
        slot.performClick();
        // The slot must have started TakeAndUploadPicActivity for a result, and the same request
        // intent is reused so that the answer is matched to that request.
        ShadowActivity.IntentForResult request = shadowOf(steps).getNextStartedActivityForResult();
        assertEquals(TakeAndUploadPicActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(steps).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(TakeAndUploadPicActivity.EXTRA_IMG_LOCAL_URI, url));
        idle();
    }

    static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    static ViewGroup form(View step, int index) {
        // The container list holds one form per container in order; an index past the last form
        // returns null.
        return (ViewGroup) ((ViewGroup) step.findViewById(R.id.container_list_container)).getChildAt(index);
    }

    @Test
    public void packingRunsFromAToE() {
        StepsActivity steps = openWork(this, "c1", "t11", "123456", WorkType.packing, "w1");
        assertEquals(string(R.string.packing_step_a), stepButton(steps, R.id.step_btn_a).getInternalButton().getText().toString());
        // Step B's button stays disabled while step A is not yet done.
        assertFalse(stepButton(steps, R.id.step_btn_b).getInternalButton().isEnabled());
        View a = step(steps, "A");
        assertEquals("集装箱一", text(form(a, 0).findViewById(R.id.container_title)));
        assertEquals("集装箱二", text(form(a, 1).findViewById(R.id.container_title)));
        fillPackingA(steps);
        submit(steps, "A", "B");
        WorkDetail.Packing packing = stepsFragment(steps).getWorkDetail().packing;
        assertEquals(2, packing.stepA.containerList.size());
        // Container 1's seal photo was answered with s1.jpg, so the stored list keeps the order of
        // the forms.
        assertEquals(PIC + "s1.jpg", packing.stepA.containerList.get(1).sealPicUrl);
        submit(steps, "B", "C");
        submit(steps, "C", "D");
        View d = step(steps, "D");
        for (int i = 0; i < 2; i++) {
            // The step D forms show the container numbers typed in step A, CNO0 and CNO1.
            assertEquals("CNO" + i, text(form(d, i).findViewById(R.id.container_no)));
        }
        fillPackingD(steps);
        submit(steps, "D", "E");
        assertEquals("12.5", stepsFragment(steps).getWorkDetail().packing.stepD.containerList.get(1).weight);
        submit(steps, "E", "E");
        // After the last step the title bar's edit button is no longer shown.
        assertFalse(steps.findViewById(com.veltarex.framework.android.R.id.titlebar_right_first_btn).isShown());
    }

    @Test
    public void unpackShowsTheContainersAndRunsFromAToE() {
        StepsActivity steps = openWork(this, "c1", "t11", "123456", WorkType.unpack, "w2");
        View a = step(steps, "A");
        assertEquals("CSLU0000011", text(a.findViewById(R.id.container_no1)));
        assertEquals("SL000012", text(a.findViewById(R.id.seal_no2)));
        // Unpack's step A displays the containers from the work's data, including the second
        // container's info block.
        assertTrue(a.findViewById(R.id.container_base_info2).isShown());
        submit(steps, "A", "B");
        submit(steps, "B", "C");
        submit(steps, "C", "D");
        submit(steps, "D", "E");
        submit(steps, "E", "E");
    }

    @Test
    public void deliveringRunsFromAToEWithItsPhotos() {
        StepsActivity steps = openWork(this, "c1", "t12", "654321", WorkType.delivering, "w25");
        takePhoto(steps, step(steps, "A").findViewById(R.id.pic_take_view), PIC + "a.jpg");
        submit(steps, "A", "B");
        takePhoto(steps, step(steps, "B").findViewById(R.id.pic_take_view), PIC + "b.jpg");
        submit(steps, "B", "C");
        // The photo given in step B is stored in step B's picUrl of the delivering detail.
        assertEquals(PIC + "b.jpg", stepsFragment(steps).getWorkDetail().delivering.stepB.picUrl);
        submit(steps, "C", "D");
        submit(steps, "D", "E");
        submit(steps, "E", "E");
    }

    @Test
    public void loadingSendsThePickedTimeAndRunsFromAToE() {
        StepsActivity steps = openWork(this, "c1", "t12", "654321", WorkType.loading, "w26");
        TimePicker picker = step(steps, "A").findViewById(R.id.time_picker);
        // The picker is in 24-hour mode, so hour 14 and minute 5 become "14:05" with a zero-padded
        // minute; after the submit the picker hides and the result text shows the same value.
        assertTrue(picker.is24HourView());
        picker.setHour(14);
        picker.setMinute(5);
        submit(steps, "A", "B");
        assertEquals("14:05", stepsFragment(steps).getWorkDetail().loading.stepA.time);
        assertEquals("14:05", text(step(steps, "A").findViewById(R.id.time_result)));
        assertFalse(picker.isShown());
        submit(steps, "B", "C");
        submit(steps, "C", "D");
        submit(steps, "D", "E");
        // Loading's last step needs a photo, which is given just before E is submitted.
        takePhoto(steps, step(steps, "E").findViewById(R.id.pic_take_view), PIC + "e.jpg");
        submit(steps, "E", "E");
        assertEquals(PIC + "e.jpg", stepsFragment(steps).getWorkDetail().loading.stepE.picUrl);
    }

    static void fillPackingA(StepsActivity steps) {
        View a = step(steps, "A");
        // Step A accepts the containers only when both forms have a number, a seal number and both
        // photos.
        for (int i = 0; i < 2; i++) {
            type(form(a, i), R.id.container_no, "CNO" + i);
            type(form(a, i), R.id.seal_no, "SEAL" + i);
            takePhoto(steps, form(a, i).findViewById(R.id.container_no_pic), PIC + "c" + i + ".jpg");
            takePhoto(steps, form(a, i).findViewById(R.id.seal_no_pic), PIC + "s" + i + ".jpg");
        }
    }

    static void fillPackingD(StepsActivity steps) {
        View d = step(steps, "D");
        // Step D needs quantity, weight, volume and a packing list photo on every form.
        for (int i = 0; i < 2; i++) {
            type(form(d, i), R.id.quantity, "100");
            type(form(d, i), R.id.weight, "12.5");
            type(form(d, i), R.id.volume, "30");
            takePhoto(steps, form(d, i).findViewById(R.id.packing_list_pic), PIC + "p" + i + ".jpg");
        }
    }

    @Test
    public void editReopensADoneStepWithWhatWasSent() {
        StepsActivity steps = openWork(this, "c1", "t11", "123456", WorkType.packing, "w1");
        fillPackingA(steps);
        submit(steps, "A", "B");
        View edit = steps.findViewById(com.veltarex.framework.android.R.id.titlebar_right_first_btn);
        // The edit button stays hidden while the current step is shown, and it appears once a done
        // step is picked.
        assertFalse(edit.isShown());
        stepButton(steps, R.id.step_btn_a).getInternalButton().performClick();
        idle();
        assertTrue(edit.isShown());
        edit.performClick();
        View a = step(steps, "A");
        EditText containerNo = form(a, 0).findViewById(R.id.container_no);
        // Edit unlocks the done step's fields and refills them with what was sent.
        assertTrue(containerNo.isEnabled());
        assertEquals("CNO0", containerNo.getText().toString());
        assertTrue(a.findViewById(R.id.submit_btn).isShown());
        containerNo.setText("CNO9");
        a.findViewById(R.id.submit_btn).performClick();
        waitUntil("edit sent", () -> a.findViewById(R.id.work_info_container).getVisibility() == View.VISIBLE);
        WorkDetail.Packing packing = stepsFragment(steps).getWorkDetail().packing;
        // Re-sending replaces the stored list instead of adding to it: there are still two
        // containers, the first is now CNO9, and the fields lock again.
        assertEquals(2, packing.stepA.containerList.size());
        assertEquals("CNO9", packing.stepA.containerList.get(0).containerNo);
        assertFalse(containerNo.isEnabled());
    }

    @Test
    public void editAnswerLeavesTheTitleBarToTheStepOnShow() {
        StepsActivity first = openWork(this, "c1", "t11", "123456", WorkType.packing, "w1");
        fillPackingA(first);
        submit(first, "A", "B");
        submit(first, "B", "C");
        submit(first, "C", "D");
        fillPackingD(first);
        submit(first, "D", "E");
        // opened again, E comes first; then D is edited and E chosen before the answer comes
        StepsActivity steps = openWork(this, "c1", "t11", "123456", WorkType.packing, "w1");
        stepButton(steps, R.id.step_btn_d).getInternalButton().performClick();
        idle();
        View edit = steps.findViewById(com.veltarex.framework.android.R.id.titlebar_right_first_btn);
        assertTrue(edit.isShown());
        edit.performClick();
        View d = step(steps, "D");
        d.findViewById(R.id.submit_btn).performClick();
        // E is picked before the edit's answer arrives, to check that the late answer neither
        // moves the bar back to D nor shows the edit button again.
        stepButton(steps, R.id.step_btn_e).getInternalButton().performClick();
        // The four earlier submits plus the edit make five packingStep calls; settle then lets the
        // answer be handled.
        waitUntil("edit sent", () -> java.util.Collections.frequency(server.calls, "/DriverMobileService.svc/packingStep") == 5);
        settle();
        assertEquals("E", selectedStep(steps));
        assertFalse(edit.isShown());
    }

    @Test
    public void packingRefusesIncompleteContainerForms() {
        StepsActivity steps = openWork(this, "c1", "t11", "123456", WorkType.packing, "w1");
        View a = step(steps, "A");
        type(form(a, 0), R.id.container_no, "CNO0");
        a.findViewById(R.id.submit_btn).performClick();
        // A form holding only a container number is refused on the device with the invalid-data
        // toast.
        waitForToast(string(R.string.info_container_data_invalidate));
        fillPackingA(steps);
        submit(steps, "A", "B");
        submit(steps, "B", "C");
        submit(steps, "C", "D");
        View d = step(steps, "D");
        type(form(d, 0), R.id.quantity, "100");
        // The reset keeps the next wait from matching the earlier toast with the same text.
        ShadowToast.reset();
        d.findViewById(R.id.submit_btn).performClick();
        waitForToast(string(R.string.info_container_data_invalidate));
        // Only A, B and C reached the server, because both refused forms were stopped before any
        // call.
        assertEquals(3, java.util.Collections.frequency(server.calls, "/DriverMobileService.svc/packingStep"));
    }

    @Test
    public void photoStepsRefuseAMissingPicture() {
        StepsActivity delivering = openWork(this, "c1", "t12", "654321", WorkType.delivering, "w25");
        step(delivering, "A").findViewById(R.id.submit_btn).performClick();
        // Delivering's step A has no photo, so the submit is refused with the missing-picture
        // toast.
        waitForToast(string(R.string.info_pic_empty));
        StepsActivity loading = openWork(this, "c1", "t12", "654321", WorkType.loading, "w26");
        ((TimePicker) step(loading, "A").findViewById(R.id.time_picker)).setHour(9);
        submit(loading, "A", "B");
        submit(loading, "B", "C");
        submit(loading, "C", "D");
        submit(loading, "D", "E");
        // The reset makes the next wait see a new toast rather than the one from the delivering
        // screen.
        ShadowToast.reset();
        step(loading, "E").findViewById(R.id.submit_btn).performClick();
        waitForToast(string(R.string.info_pic_empty));
        // There was no delivering call because A was refused, and four loading calls mean E was
        // never sent.
        assertFalse(server.calls.contains("/DriverMobileService.svc/deliveringStep"));
        assertEquals(4, java.util.Collections.frequency(server.calls, "/DriverMobileService.svc/loadingStep"));
    }

    /** A fragment that keeps the result it gets. */
    public static class Nested extends com.altenex.android.ui.fragment.BaseFragment {
        /**
         * Holds the data from the last onActivityResult; it stays null until a result arrives.
         */
        Intent result;

        @Override
        protected int getFragmentLayoutRes() {
            return 0;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            result = data;
        }
    }

    @Test
    public void resultReachesTheFragmentThatAskedThreeLevelsDown() {
        // A plain FragmentActivity hosts three nested fragments, each added with commitNow so that
        // the next child manager exists before it is used.
        android.support.v4.app.FragmentActivity host = org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        Nested outer = new Nested();
        Nested middle = new Nested();
        Nested inner = new Nested();
        host.getSupportFragmentManager().beginTransaction().add(outer, "outer").commitNow();
        outer.getChildFragmentManager().beginTransaction().add(middle, "middle").commitNow();
        middle.getChildFragmentManager().beginTransaction().add(inner, "inner").commitNow();
        Intent ask = new Intent(Intent.ACTION_GET_CONTENT);
        // inner asks with request code 7, and the result sent to the host for the same intent must
        // be routed down two levels to inner.
        inner.startActivityForFragmentResult(inner, ask, 7);
        shadowOf(host).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra("answer", 1));
        assertEquals(1, inner.result.getIntExtra("answer", 0));
    }

    @Test
    public void addressBarOpensTheWorksAddressList() {
        StepsActivity steps = openWork(this, "c1", "t11", "123456", WorkType.unpack, "w2");
        // Tapping the address bar shows an address list in the same activity, and Back removes it
        // without finishing the screen.
        steps.findViewById(R.id.address_detail_container).performClick();
        idle();
        android.widget.ListView list = steps.findViewById(R.id.list);
        // Row 0 is built through the adapter to read the first address's order number, vessel with
        // voyage, and contact.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("SO2", text(row.findViewById(R.id.add_info_orderNo)));
        assertEquals("中远之星/V.016E", text(row.findViewById(R.id.add_info_vesNameVoyNo)));
        assertEquals("陈经理", text(row.findViewById(R.id.add_info_contact)));
        steps.onBackPressed();
        idle();
        assertEquals(null, steps.findViewById(R.id.list));
        assertFalse(steps.isFinishing());
    }

    private static View button(Activity activity, int textRes) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Collects the views whose text contains the string, then keeps the first Button whose
        // text is exactly that string.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textRes), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof android.widget.Button && text(view).equals(activity.getString(textRes))) {
                return view;
            }
        }
        throw new AssertionError("no button " + activity.getString(textRes));
    }

    @Test
    public void photoIsTakenScaledUploadedAndShownInItsSlot() throws Exception {
        StepsActivity steps = openWork(this, "c1", "t12", "654321", WorkType.delivering, "w25");
        TakePhotoView slot = step(steps, "A").findViewById(R.id.pic_take_view);
        slot.performClick();
        ShadowActivity.IntentForResult request = shadowOf(steps).getNextStartedActivityForResult();
        TakeAndUploadPicActivity take = start(TakeAndUploadPicActivity.class, request.intent);
        button(take, R.string.btn_upload).performClick();
        // Upload before any picture is taken is refused with a toast.
        waitForToast(string(R.string.info_please_take_pic));

        button(take, R.string.btn_pick).performClick();
        Intent pick = shadowOf(take).getNextStartedActivityForResult().intent;
        // The pick button asks for any image through ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        button(take, R.string.btn_capture).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(take).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture intent names the file the camera must write, and the test writes a 1440 by
        // 960 JPEG there, as a camera would.
        android.net.Uri output = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap camera = android.graphics.Bitmap.createBitmap(1440, 960, android.graphics.Bitmap.Config.ARGB_8888);
        camera.eraseColor(android.graphics.Color.BLUE);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(output.getPath())) {
            camera.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the camera outlives a turned screen; the new screen still reads its file
        TakeAndUploadPicActivity turned = recreate(take);
        shadowOf(turned).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        android.widget.ImageView shown = turned.findViewById(R.id.display_img);
        // The shown bitmap is 720 wide, half of the 1440 that was written, so the picture was
        // scaled before display.
        assertEquals(720, ((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());

        button(turned, R.string.btn_upload).performClick();
        waitUntil("upload", turned::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(turned).getResultCode());
        // The result carries the URL the server assigned; the served bytes decode to the same 720
        // width, so the scaled image is what was uploaded.
        String url = shadowOf(turned).getResultIntent().getStringExtra(TakeAndUploadPicActivity.EXTRA_IMG_LOCAL_URI);
        assertEquals(PIC + "1.jpg", url);
        byte[] served;
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            served = com.google.common.io.ByteStreams.toByteArray(in);
        }
        assertEquals(720, android.graphics.BitmapFactory.decodeByteArray(served, 0, served.length).getWidth());

        // Handing that result to the steps activity fills the slot with the URL.
        shadowOf(steps).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(turned).getResultIntent());
        idle();
        assertEquals(url, slot.getLocalPicUri());
        submit(steps, "A", "B");
        assertEquals(url, stepsFragment(steps).getWorkDetail().delivering.stepA.picUrl);

        // the slot of a done step shows its picture instead of taking another
        slot.performClick();
        com.altenex.android.ui.ImageLookUpActivity look = next(steps, com.altenex.android.ui.ImageLookUpActivity.class);
        org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) look.findViewById(R.id.webview));
        // ImageLookUpActivity loads a page from the assets and exposes the image through a
        // JavaScript interface registered as android_inject.
        assertEquals("file:///android_asset/www/image_look_up.html", web.getLastLoadedUrl());
        Object inject = web.getJavascriptInterface("android_inject");
        // The interface is reached by reflection because the test knows only its registered name
        // and its method.
        java.lang.reflect.Method getImageUrl = inject.getClass().getMethod("getImageUrl");
        getImageUrl.setAccessible(true);
        String image = (String) getImageUrl.invoke(inject);
        // Either the uploaded URL or a path to a local file that exists is accepted as the image
        // shown.
        assertTrue(image, image.equals(url) || new java.io.File(android.net.Uri.parse(image).getPath()).exists());
    }
}
