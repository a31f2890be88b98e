/*
 * Parses JSON with Gson into UserInfoEntity; no backend or Android setup is needed. The first test
 * checks that relative media paths receive the API host with doubled slashes collapsed, while
 * absolute URLs keep their own host. The second reads gender, height and birthday from base_info.
 */
package com.chat.myml.feature.home.dynamic.entity;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import org.junit.Test;

/** The profile entity completes the media paths the server sends and reads its base info. */
public class UserInfoEntityTest {

    private UserInfoEntity parse(String json) {
        return new Gson().fromJson(json, UserInfoEntity.class);
    }

    @Test
    public void relativeMediaPathsGetTheServerHostAndAbsoluteOnesKeepTheirs() {
        UserInfoEntity user = parse("{\"avatar\":\"uploads//a.png\",\"voice_bio\":\"/v/1.mp3\","
                + "\"albums\":[\"https://cdn.example//p/1.jpg\",\"p/2.jpg\"]}");
        assertEquals("http://api.example/uploads/a.png", user.getAvatar());
        assertEquals("http://api.example/v/1.mp3", user.getVoice_bio_full());
        assertEquals("https://cdn.example/p/1.jpg", user.getAlbums().get(0));
        assertEquals("http://api.example/p/2.jpg", user.getAlbums().get(1));
        assertEquals("", parse("{}").getAvatar());
    }

    @Test
    public void baseInfoGivesGenderHeightAndBirthYear() {
        UserInfoEntity user = parse("{\"base_info\":{\"gender\":\"女\",\"height\":\"170cm\",\"age\":\"25岁\"}}");
        assertEquals(1, user.getGender());
        assertEquals("170", user.getHeight());
        // The expected year is computed at run time: with an age of 25 in year Y, the birthday is
        // (Y-25)-01-01.
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 25;
        assertEquals(year + "-01-01", user.getBirthday());
        // Without base_info, gender falls back to 0.
        assertEquals(0, parse("{}").getGender());
    }
}
