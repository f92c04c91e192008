package com.google.android.gms.internal.measurement;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import network.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class D1_2Test {

    @Test
    public void panelRequestBodyCarriesTheActionAndItsFourValues() {
        Context context = RuntimeEnvironment.getApplication();

        // As SignInDeviceActivity asks for the users of this device: the id is the fourth value.
        HttpClient deviceUsers = new D1_2(context, 4).f("get_device_user", "", "", "", "a1b2c3");
        assertEquals("method_name=get_device_user&arg1=&arg2=&arg3=&arg4=a1b2c3", deviceUsers.encode());

        // As a report is posted: id, free text, user and password, each form-encoded.
        HttpClient report = new D1_2(context, 4).f("post_report", "1234", "sem áudio & travando", "alice", "s3cret");
        assertEquals("post_report", report.get("method_name"));
        assertEquals("1234", report.get("arg1"));
        assertEquals("sem áudio & travando", report.get("arg2"));
        assertEquals("method_name=post_report&arg1=1234&arg2=sem+%C3%A1udio+%26+travando&arg3=alice&arg4=s3cret",
                report.encode());
    }
}
