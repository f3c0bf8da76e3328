/*
 * Checks FySDK.share's WeChat path by putting a java.lang.reflect.Proxy in WechatHelper.wxapi. The
 * proxy records each sendReq argument and forwards every call to the IWXAPI that FySDK already
 * held. Tests build a share map and inspect the recorded SendMessageToWX.Req: scene, texts,
 * webpage url and the decoded thumbnail size. The listener stores results as strings, so the last
 * test can check that results handed to FySDK.WeChatAPI reach the listener given to share.
 */
package com.cyravel.kiwi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyravel.fysdk_api.FySDK;
import com.cyravel.fysdk_api.listener.OnShareListener;
import com.cyravel.fysdk_api.user.ThirdPartyAuth.WechatHelper;
import com.cyravel.fysdk_api.utils.MethodHelper;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WeChat share and FySDK.WeChatAPI; what would go to WeChat is recorded on its way to the real SDK. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Filled by the proxy on whatever thread calls sendReq; the web-image test waits for it
     * instead of reading it at once.
     */
    private final List<BaseReq> sent = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    /**
     * The IWXAPI held before the proxy replaced it; proxied calls still reach it, so the real
     * SDK's handling stays in the path.
     */
    private IWXAPI real;

    @Before
    public void start() {
        AppHost.launch();
        real = FySDK.WeChatAPI.getWechatApiObject();
        // Only calls that go through the static WechatHelper.wxapi field are seen by the proxy;
        // assigning it here replaces it for the rest of the test.
        WechatHelper.wxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    // Forwards with the same arguments and returns the real result; for
                    // no-argument methods args is null, which Method.invoke accepts.
                    return method.invoke(real, args);
                });
    }

    /**
     * imagePath may be a drawable name or an http url; scene "session" or "timeline" is accepted,
     * and any other string is refused.
     */
    private static HashMap<String, Object> share(String imagePath, String scene) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("title", "Kiwi");
        data.put("description", "Come and play");
        data.put("imagePath", imagePath);
        data.put("url", "https://example.org/kiwi");
        data.put("scene", scene);
        return data;
    }

    /**
     * Appends in call order, so the results list shows both which callback ran and in what
     * sequence.
     */
    private final OnShareListener listener = new OnShareListener() {
        public void fySdkShareSuccess(HashMap<String, Object> resMap) {
            results.add("success " + resMap);
        }

        public void fySdkShareFail(HashMap<String, Object> resMap) {
            results.add("fail " + resMap);
        }
    };

    @Test
    public void sharingADrawableSendsAWebpageWithASquareJpegThumbnailToWeChat() {
        // Forwarding needs a real object; with null every proxied call would fail inside invoke.
        assertNotNull(real);
        FySDK.share(share("app_icon", "session"), listener);

        assertEquals(1, sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("com.dtgl.sysdk", req.transaction);
        assertEquals("Kiwi", req.message.title);
        assertEquals("Come and play", req.message.description);
        assertEquals("https://example.org/kiwi", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The drawable's thumbnail must decode to 48 by 48 pixels.
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(48, thumb.getWidth());
        assertEquals(48, thumb.getHeight());
    }

    @Test
    public void aWebImageIsFetchedAndCutToASquareForTheTimeline() throws Exception {
        // 30 wide by 50 tall, so cutting to a square keeps the shorter side: 30 by 30.
        BufferedImage tall = new BufferedImage(30, 50, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(tall, "png", png);
        // Port 0 lets the system pick a free port, read back with getAddress().getPort().
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/tall.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        images.start();
        try {
            FySDK.share(share("http://127.0.0.1:" + images.getAddress().getPort() + "/tall.png", "timeline"), listener);
            // The image is fetched off the calling thread, so the test waits for sendReq instead
            // of checking right after share.
            AppHost.await(() -> sent.size() == 1);
        } finally {
            // In finally so the image server closes even when the wait fails.
            images.stop(0);
        }

        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        assertEquals(30, thumb.getWidth());
        assertEquals(30, thumb.getHeight());
    }

    @Test
    public void aDrawableThatIsMissingSendsThePageWithoutAThumbnail() {
        // A drawable name that does not resolve still sends the page, only with thumbData left
        // null.
        FySDK.share(share("no_such_drawable", "session"), listener);

        assertEquals(1, sent.size());
        assertNull(((SendMessageToWX.Req) sent.get(0)).message.thumbData);
    }

    @Test
    public void aMissingKeyOrAnUnknownSceneSendsNothing() {
        HashMap<String, Object> noUrl = share("app_icon", "session");
        noUrl.remove("url");
        FySDK.share(noUrl, listener);
        // "moments" is no known scene, so this share is refused too; each refusal logs its own
        // line under FySDK.
        FySDK.share(share("app_icon", "moments"), listener);

        assertTrue(sent.isEmpty());
        assertTrue(AppHost.log("FySDK").contains("分享信息中，url 字段不存在，请检查！"));
        assertTrue(AppHost.log("FySDK").contains("未知分享场景！"));
    }

    @Test
    public void weChatResultsReachTheListenerThatShareStored() {
        FySDK.share(share("app_icon", "session"), listener);
        HashMap<String, Object> result = new HashMap<>();
        result.put("errCode", 0);
        // Both results go to the listener stored by the earlier share; success does not clear it,
        // since fail still arrives after it.
        FySDK.WeChatAPI.sendShareSuccessMsg(result);
        FySDK.WeChatAPI.sendShareFailMsg(result);

        assertEquals("[success {errCode=0}, fail {errCode=0}]", results.toString());
        // Starts as "" and reads back whatever MethodHelper.setCurrentAuthType stored.
        assertEquals("", FySDK.WeChatAPI.getCurrentAuthType());
        MethodHelper.setCurrentAuthType("WECHAT");
        assertEquals("WECHAT", FySDK.WeChatAPI.getCurrentAuthType());
    }
}
