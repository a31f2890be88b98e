package com.chat.myml.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.chat.myml.BackendTest;
import com.chat.myml.R;
import com.chat.myml.feature.home.me.attestation.IdentityCardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A real-name request without the ID photos is refused and the page stays open. */
public class RealNameTest extends BackendTest {

    @Test
    public void requestWithoutPhotosIsRefused() {
        signIn("13900050001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentityCardActivity.class)
                .putExtra("RealNmae", "张三").putExtra("IDNumber", "11010519491231002X");
        IdentityCardActivity screen = Robolectric.buildActivity(IdentityCardActivity.class, intent).setup().get();

        screen.findViewById(R.id.btn_identity_card_confirm).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
