/*
 * Calls JsonCallback.parse directly on JSON text; the type argument of each anonymous subclass
 * chooses what the text is decoded into. parse returns the result or throws, so onResponse and
 * onError are left empty and the returned object is cast back to the type argument. The cases
 * cover: an envelope's data as a list; bodies decoded whole for types carrying their own code;
 * String targets; a flag bean without code; and a refusal turned into ResultException.
 */
package com.lordalia.stvgamesdk.plugin.net;

import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.BaseModel;
import com.lordalia.stvgamesdk.plugin.bean.BaseResult;
import com.lordalia.stvgamesdk.plugin.bean.CheckFPS;
import com.lordalia.stvgamesdk.plugin.bean.MessageQueryResult;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The parsing rules of JsonCallback (no server needed). */
public class JsonCallbackTest {
    @Test
    @SuppressWarnings("unchecked")
    public void envelopeDataParsesAsList() throws Exception {
        // Only the envelope's data array is decoded into List<CheckFPS>; element 1 is {"fps":7}.
        List<CheckFPS> list = (List<CheckFPS>) new JsonCallback<List<CheckFPS>>() {
            public void onResponse(List<CheckFPS> l) {
            }

            public void onError(Exception e) {
            }
        }.parse("{\"code\":200,\"status\":1,\"data\":[{\"fps\":5},{\"fps\":7}]}");
        assertEquals(7, list.get(1).getFps());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void typeWithCodeFieldTakesWholeBody() throws Exception {
        // BaseModel gets the whole body, so the data object is reached through getData().
        BaseModel<MessageQueryResult> model = (BaseModel<MessageQueryResult>) new JsonCallback<BaseModel<MessageQueryResult>>() {
            public void onResponse(BaseModel<MessageQueryResult> m) {
            }

            public void onError(Exception e) {
            }
        }.parse("{\"code\":200,\"status\":1,\"data\":{\"redFlag\":\"Y\"}}");
        assertEquals("Y", model.getData().getRedFlag());
        // Code 201 with no status or data still decodes into the bean instead of throwing.
        AccountBindBean visitor = (AccountBindBean) new JsonCallback<AccountBindBean>() {
            public void onResponse(AccountBindBean b) {
            }

            public void onError(Exception e) {
            }
        }.parse("{\"code\":201,\"message\":\"visitor\"}");
        assertEquals(201, visitor.getCode());
    }

    @Test
    public void stringTakesDataAsText() throws Exception {
        JsonCallback<String> cb = new JsonCallback<String>() {
            public void onResponse(String s) {
            }

            public void onError(Exception e) {
            }
        };
        // Three String cases: string data comes back as is, array data as its JSON text, and a
        // body with neither code nor data comes back whole.
        assertEquals("120", cb.parse("{\"code\":200,\"status\":1,\"data\":\"120\"}"));
        assertEquals("[{\"a\":1}]", cb.parse("{\"code\":200,\"data\":[{\"a\":1}]}"));
        assertEquals("{\"flag\":\"success\"}", cb.parse("{\"flag\":\"success\"}"));
    }

    @Test
    public void flagBeanWithoutCodeTakesWholeBody() throws Exception {
        // Flag "403" does not throw; the whole body becomes the bean and its message is read back.
        BaseResult r = (BaseResult) new JsonCallback<BaseResult>() {
            public void onResponse(BaseResult b) {
            }

            public void onError(Exception e) {
            }
        }.parse("{\"flag\":\"403\",\"resultMessage\":\"wrong code\"}");
        assertEquals("wrong code", r.getResultMessage());
    }

    @Test
    public void refusalGivesCodeAndDataMessage() {
        // Code 200 with status 0 is a refusal; fail() catches parse returning normally.
        try {
            new JsonCallback<CheckFPS>() {
                public void onResponse(CheckFPS f) {
                }

                public void onError(Exception e) {
                }
            }.parse("{\"code\":200,\"status\":0,\"data\":{\"message\":\"too many\"}}");
            fail();
        } catch (ResultException e) {
            // The exception carries the envelope's code, but its message comes from inside data,
            // not from the top level.
            assertEquals(200, e.getCode());
            assertEquals("too many", e.getMessage());
        }
    }
}
