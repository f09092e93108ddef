package com.alvolia.ringtoneold;

import android.content.Context;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The host's part that the start and the tests register: Robolectric's MediaPlayer decodes
 * nothing, so each raw sound is registered with the duration that its WAV header gives.
 */
final class HostMedia {
    private HostMedia() {
    }

    static void register(Context context) throws Exception {
        // Walks every field of R.raw, so a newly added sound is registered without changes here.
        for (Field field : R.raw.class.getFields()) {
            int resId = field.getInt(null);
            DataSource source = DataSource.toDataSource(
                    "android.resource://" + context.getPackageName() + "/" + resId);
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(durationMs(context, resId), 0));
        }
    }

    /** A canonical WAV header holds the byte rate at offset 28 and the data size at offset 40. */
    static int durationMs(Context context, int resId) throws IOException {
        byte[] header = new byte[44];
        try (InputStream in = context.getResources().openRawResource(resId)) {
            // readFully throws EOFException for a file shorter than 44 bytes.
            new DataInputStream(in).readFully(header);
        }
        ByteBuffer wav = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
        // For example, 88200 data bytes at 88200 bytes per second gives 1000 ms. Multiplying as
        // long avoids int overflow above 2147483 data bytes. A byte rate of 0 throws
        // ArithmeticException.
        return (int) (wav.getInt(40) * 1000L / wav.getInt(28));
    }
}
