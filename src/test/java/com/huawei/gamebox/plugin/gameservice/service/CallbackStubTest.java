/*
 * Checks under Robolectric that an anonymous CallbackStub records each notify call as a string. It
 * also checks that asInterface hands a stub back as itself, and that calls made through a
 * CallbackProxy around the stub reach it in the order they were made.
 */
package com.huawei.gamebox.plugin.gameservice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallbackStubTest {
    @Test
    public void proxyCallsArriveAtStubInOrder() throws Exception {
        final List<String> got = new ArrayList<>();
        CallbackStub stub = new CallbackStub() {
            @Override
            public void notifyMessage(String message) {
                got.add("message " + message);
            }

            @Override
            public void notifyEvent(String method, String data) {
                got.add("event " + method + " " + data);
            }

            @Override
            public void notifyCode(int code) {
                got.add("code " + code);
            }
        };
        // asInterface must return the very object passed, not a wrapper around it.
        assertSame(stub, CallbackStub.asInterface(stub));
        ICallback proxy = new CallbackProxy(stub);
        proxy.notifyCode(7);
        proxy.notifyEvent("login", "{\"rtnCode\":0}");
        proxy.notifyMessage("hello");
        // The calls were made as code, event, message, so the list proves their order, and the
        // event's JSON text arrives unchanged.
        assertEquals(Arrays.asList("code 7", "event login {\"rtnCode\":0}", "message hello"), got);
    }
}
