package com.obsavel.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Notification;

import com.umeng.message.entity.UMessage;
import com.video.ditorandroids.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushMessageHandlerTest {

    @Test
    public void builderOneUsesCustomLayout() throws Exception {
        VideoEditorApplication app = (VideoEditorApplication) RuntimeEnvironment.getApplication();
        PushMessageHandler handler = new PushMessageHandler(app);
        Notification custom = handler.getNotification(app,
                new UMessage(new JSONObject("{\"body\":{\"title\":\"t\",\"text\":\"x\",\"builder_id\":1}}")));
        assertEquals(R.layout.notification_view, custom.contentView.getLayoutId());
        Notification plain = handler.getNotification(app,
                new UMessage(new JSONObject("{\"body\":{\"title\":\"t\",\"text\":\"x\",\"builder_id\":2}}")));
        assertNotEquals(R.layout.notification_view, plain.contentView == null ? 0 : plain.contentView.getLayoutId());
    }
}
