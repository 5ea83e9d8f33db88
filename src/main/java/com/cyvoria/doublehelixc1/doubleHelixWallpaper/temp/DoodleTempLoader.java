/*
 * Reads a binary doodle resource into a Doodle of byte channels and turns such a Doodle into an
 * ARGB_8888 Bitmap. loadTexture parses the stream field by field with DataInputStream.
 * doodle2Bitmap then walks the red, green, blue and alpha channels pixel by pixel and packs each
 * set of four with the byte overload of rgbaToInt. Stored bytes carry a -128 offset, so the loader
 * keeps them raw and the conversion shifts them back into 0..255. The int overload packs its bytes
 * in the reverse order.
 */
package com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp.doodle.Doodle;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp.doodle.DoodleChannelByte;
import com.cyvoria.doublehelixc1.doubleHelixWallpaper.temp.doodle.DoodleChannelConstants;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Provides methods to load Doodle data from a res/raw resource or convert a doodle to a usable bitmap.
 */
public class DoodleTempLoader {
    
    // Converts a Doodle to an Android bitmap.
    public static Bitmap doodle2Bitmap(Doodle d) {
        final Bitmap b = Bitmap.createBitmap(d.getImageWidth(), d.getImageHeight(), Bitmap.Config.ARGB_8888);
        final int width = d.getImageWidth();
        final int height = d.getImageHeight();
        
        // Row-major buffer for setPixels: pixel (x, y) lands at y*width + x, so x=3, y=2 in a
        // 10-wide image is index 23.
        final int[] pixels = new int[width*height];
        
        // Only byte channels are handled; any other channel type reaches the else branch and
        // throws, after the bitmap has already been created.
        if(d.areChannelsOfType(DoodleChannelByte.class)) {
            final DoodleChannelByte red = (DoodleChannelByte)d.getChannel(DoodleChannelConstants.RED_CHANNEL_BYTE);
            final DoodleChannelByte green = (DoodleChannelByte)d.getChannel(DoodleChannelConstants.GREEN_CHANNEL_BYTE);
            final DoodleChannelByte blue = (DoodleChannelByte)d.getChannel(DoodleChannelConstants.BLUE_CHANNEL_BYTE);
            final DoodleChannelByte alpha = (DoodleChannelByte)d.getChannel(DoodleChannelConstants.ALPHA_CHANNEL_BYTE);

            for(int y = 0; y < height; y++) {
                for(int x = 0; x < width; x++) {
                    // Channel arrays are indexed [y][x], the same order loadTexture fills them,
                    // with the first index in its outer loop.
                    final int rgba = rgbaToInt(red.getPixels()[y][x], green.getPixels()[y][x], blue.getPixels()[y][x], alpha.getPixels()[y][x]);
                    pixels[y*width + x] = rgba;
                }
            }
        } else {
            throw new RuntimeException("wrong doodle format");
        }
        
        // The stride equals width, so the buffer is copied with no padding between rows.
        b.setPixels(pixels, 0, width, 0, 0, width, height);
        return b;
    }
    
    // Convert 4 byte values stored with an offset of -128 to a packed ARGB int.
    public static int rgbaToInt(byte r, byte g, byte b, byte a) {
        // Adding 128 maps the stored range -128..127 back to 0..255, so a stored -128 becomes 0
        // and 127 becomes 255.
        final int ri = r+128;
        final int gi = g+128;
        final int bi = b+128;
        final int ai = a+128;
        
        // Alpha goes in the top byte, then red, green and blue, which is the color-int layout
        // setPixels expects; stored (127, -128, -128, 127) gives 0xFFFF0000, opaque red.
        return (ai << 24) | (ri << 16) | (gi << 8) | bi;
    }

    // Pack the low bytes of 4 values into an int, red in the lowest byte and alpha in the highest.
    public static int rgbaToInt(int ri, int gi, int bi, int ai) {
        // Masking with 0xFF keeps only the low 8 bits, so 256 becomes 0 and -1 becomes 255 instead
        // of spilling into the neighbouring byte.
        return (ai & 0xFF) << 24 | (bi & 0xFF) << 16 | (gi & 0xFF) << 8 | (ri & 0xFF);
    }
    
    // Return a Doodle texture object from a res/raw resource folder.
    public static Doodle loadTexture(Context context, int resourceId) {
        Doodle output = null;
        // Both streams close when the block ends, whether it finishes normally or throws an
        // IOException or a RuntimeException.
        try (final InputStream is = context.getResources().openRawResource(resourceId);
             final DataInputStream dis = new DataInputStream(new BufferedInputStream(is))) {
            // readUTF expects a two-byte length prefix followed by modified UTF-8, so every string
            // in the file must be written that way; the ints that follow are read big-endian.
            final String format = dis.readUTF();
            if(format.equals("doodleV0.1")) {
                // Read channel type, resolution.
                final String channelType = dis.readUTF();
                switch(channelType) {
                    case "BYTE_CHANNEL": {
                        final String doodleName = dis.readUTF();
                        final int dWidth = dis.readInt();
                        final int dHeight = dis.readInt();
                        
                        // The header gives the doodle's own size; each channel then carries its
                        // own width and height, and these are not compared with the header.
                        output = new Doodle<>(dWidth, dHeight, doodleName, DoodleChannelByte.class);
                        output.setDoodleName(doodleName);
                        
                        final int nChannels = dis.readInt();
                        
                        // Read channels.
                        for(int i = 0; i < nChannels; i++) {
                            final String channelName = dis.readUTF();
                            final int cWidth = dis.readInt();
                            final int cHeight = dis.readInt();
                            
                            final DoodleChannelByte channel = new DoodleChannelByte(channelName, cWidth, cHeight);
                            
                            final String channelCompression = dis.readUTF();
                            switch(channelCompression) {
                                case "UNCOMPRESSED": {
                                    // Read rows
                                    for(int iw = 0; iw < channel.getPixels().length; iw++) {
                                        for(int ih = 0; ih < channel.getPixels()[iw].length; ih++) {
                                            // One byte is read per pixel with no length field, so
                                            // the array sizes the channel allocated fix how many
                                            // bytes are consumed.
                                            channel.getPixels()[iw][ih] = dis.readByte();
                                        }
                                    }
                                    break;
                                }
                                default: {
                                    throw new RuntimeException("Unknown compression method, can't load doodle");
                                }
                            }
                            
                            output.addChannel(channel);
                        }
                        break;
                    }
                    default: {
                        // Unknown channel types and compression names throw a RuntimeException,
                        // which the IOException handler does not catch, so it reaches the caller.
                        throw new RuntimeException("not implemented yet");
                    }
                }
            } else {
                throw new RuntimeException("wrong file format");
            }
        } catch (IOException ex) {
            // On a read error, including a file that ends early, the trace is printed and the
            // method returns null or the partly filled Doodle built so far.
            ex.printStackTrace();
        }
        
        return output;
    }
    
}
