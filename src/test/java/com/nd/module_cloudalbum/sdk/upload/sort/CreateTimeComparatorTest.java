/*
 * Checks CreateTimeComparator on four PhotoExt values: two with times a day apart, one with a null
 * time and one with an empty time. The untimed pair compare equal and sort ahead of the timed
 * ones, and the timed ones sort newest first.
 */
package com.nd.module_cloudalbum.sdk.upload.sort;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Newest first; photos without a time come first, and two of them are equal. */
@RunWith(RobolectricTestRunner.class)
public class CreateTimeComparatorTest {

    @Test
    public void newestFirstWithUntimedPhotosAhead() {
        // a is a day older than c; b has no time and d an empty one.
        List<PhotoExt> photos = new ArrayList<>(Arrays.asList(photo("a", "2023-11-14T22:13:21.000+0000"), photo("b", null),
                photo("c", "2023-11-15T22:13:21.000+0000"), photo("d", "")));
        CreateTimeComparator comparator = new CreateTimeComparator();
        // A null time and an empty time compare as equal.
        assertEquals(0, comparator.compare(photos.get(1), photos.get(3)));
        Collections.sort(photos, comparator);
        // After sorting, b and d take the first two places in either order, then c, the newer,
        // then a.
        assertEquals("c", photos.get(2).getPhoto().getPhotoId());
        assertEquals("a", photos.get(3).getPhoto().getPhotoId());
    }

    /**
     * Wraps a Photo with the given id and create time in the PhotoExt the comparator takes.
     */
    private static PhotoExt photo(String id, String time) {
        Photo photo = new Photo();
        photo.setPhotoId(id);
        photo.setCreateTime(time);
        PhotoExt ext = new PhotoExt();
        ext.setPhoto(photo);
        return ext;
    }
}
