package org.dradelor.videoeditor.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConfigServerTest {

    @Test
    public void addressesFollowTheSetting() {
        String saved = ConfigServer.SERVER_URL;
        try {
            assertTrue(saved.startsWith("http://127.0.0.1:"));
            ConfigServer.SERVER_URL = "http://127.0.0.1:4321";
            assertEquals("http://127.0.0.1:4321", ConfigServer.getHostUrl());
            assertEquals("http://127.0.0.1:4321/ads?type=homeTopAdvert", ConfigServer.getAdsUrl() + "homeTopAdvert");
            assertEquals("http://127.0.0.1:4321/material?type=getMaterialVer",
                    ConfigServer.getMaterialUrl() + "getMaterialVer");
            assertEquals("http://127.0.0.1:4321/download/libffmpegv6.so", ConfigServer.getSoDownloadUrl(1));
        } finally {
            ConfigServer.SERVER_URL = saved;
        }
    }
}
