/*
 * Exercises two real-name screens. IdentityCardActivity, opened with a name and ID number but no
 * photos, refuses the confirm with a toast and stays open. RealNameActivity is driven under a
 * token from a WeChat login: it is opened with type -1 and an empty mobile, the phone is typed, a
 * code is requested and read back from the backend's SMS log, photo URLs are set directly, and the
 * commit dialog is confirmed. The screen has to finish.
 */
package com.chat.myml.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.feature.home.me.attestation.IdentityCardActivity;
import com.chat.myml.feature.home.me.attestation.RealNameActivity;
import com.chat.myml.http.request.LoginRequest;
import com.hjq.http.EasyConfig;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Real-name requests: without the ID photos they are refused; without a bound mobile the typed code goes. */
public class RealNameTest extends BackendTest {

    @Test
    public void requestWithoutPhotosIsRefused() {
        signIn("13900050001");
        // The extra keys are spelled as the screen reads them; a changed key would leave the field
        // empty.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentityCardActivity.class)
                .putExtra("RealNmae", "张三").putExtra("IDNumber", "11010519491231002X");
        IdentityCardActivity screen = Robolectric.buildActivity(IdentityCardActivity.class, intent).setup().get();

        screen.findViewById(R.id.btn_identity_card_confirm).performClick();
        // The refusal shows up as a toast, so the test waits for any toast and then checks its
        // text.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void codeTypedWithoutABoundMobileIsSent() {
        // A blank token makes the login request carry no earlier session.
        EasyConfig.getInstance().addParam("token", "");
        // The response's data.userinfo map holds the new account's token, which is installed on
        // the next line for every request the screen makes.
        Map<?, ?> user = (Map<?, ?>) ((Map<?, ?>) send(new LoginRequest.WechatLoginApi().setPlatForm("wechat")
                .setCode("real-name-no-mobile")).getData()).get("userinfo");
        EasyConfig.getInstance().addParam("token", (String) user.get("token"));
        // Type "-1" with an empty mobile opens the screen in the state where the phone number and
        // code are typed by hand.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealNameActivity.class)
                .putExtra("type", "-1").putExtra("mobile", "");
        RealNameActivity screen = Robolectric.buildActivity(RealNameActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_real_name_name)).setText("张三");
        ((EditText) screen.findViewById(R.id.et_real_name_ID)).setText("11010519491231002X");
        ((EditText) screen.findViewById(R.id.et_real_name_phone)).setText("13900050011");
        // The code request has to reach the backend, which settle waits for, before lastSmsCode
        // can return the code sent to that phone.
        screen.findViewById(R.id.btn_real_name_code).performClick();
        settle();
        ((EditText) screen.findViewById(R.id.et_real_name_code)).setText(BACKEND.lastSmsCode("13900050011"));
        String photo = BACKEND.url() + "files/id.png";
        // All three photo URLs are set straight on the screen, skipping the picker and upload.
        screen.setAimage(photo);
        screen.setBimage(photo);
        screen.setHoldimage(photo);

        screen.findViewById(R.id.btn_real_name_confirm).performClick();
        // Toasts are cleared between the confirm and the commit so that the wait below sees only a
        // toast raised after the commit.
        ShadowToast.reset();
        ShadowDialog.getLatestDialog().findViewById(R.id.real_auth_commit_tv).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        // The toast text is the assertion message, so a refusal shows what was said.
        assertTrue(ShadowToast.getTextOfLatestToast(), screen.isFinishing());
    }
}
