/*
 * Sets the image and video base urls in Preferences, then checks how ImageHelper joins relative
 * keys to those bases, adds a thumbnail suffix, leaves absolute urls alone and strips the image
 * base off again.
 */
package com.melroria.family.utils.helper;

import static org.junit.Assert.assertEquals;

import com.melroria.family.persistence.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Media keys from the backend are joined to the base urls that /dz/app/config gives. */
@RunWith(RobolectricTestRunner.class)
public class ImageHelperTest {

    @Test
    public void relativeKeysJoinTheConfiguredBaseAndAbsoluteUrlsStay() {
        // The bases must be stored before any join, because the helpers read them from
        // Preferences; both end with "/" and the keys have no leading slash.
        Preferences.setImgUrl("http://media.test/img/");
        Preferences.setVideoUrl("http://media.test/video/");

        assertEquals("http://media.test/img/dz/image/a.jpg", ImageHelper.getUrlJoin("dz/image/a.jpg"));
        // The crop suffix comes after the joined url; 45 and 45 become w/45 and h/45.
        assertEquals("http://media.test/img/dz/image/a.jpg?imageView2/1/w/45/h/45",
                ImageHelper.getUrlJoinAndThumAndCrop("dz/image/a.jpg", 45, 45));
        assertEquals("http://media.test/video/dz/video/b.mp4", ImageHelper.getUrlJoinVideo("dz/video/b.mp4"));
        // A key that is already an absolute url is returned unchanged, not prefixed with the base.
        assertEquals("http://cdn.example/x.jpg", ImageHelper.getUrlJoin("http://cdn.example/x.jpg"));
        // This does the reverse of getUrlJoin: it takes the image base off a full url and gives
        // back the key.
        assertEquals("dz/image/a.jpg", ImageHelper.getUrlJoinNoImage("http://media.test/img/dz/image/a.jpg"));
    }
}
