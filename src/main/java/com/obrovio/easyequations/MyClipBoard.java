package com.obrovio.easyequations;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class MyClipBoard {

	@SuppressLint("NewApi")
	public boolean copyToClipboard(Context context, String text) {
		try{
			
			// Below Honeycomb only the text-only clipboard manager exists, so the clip is set as
			// plain text there.
			if(Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
			    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
			    clipboard.setText(text);
			} else {
			    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
			    android.content.ClipData clip = android.content.ClipData.newPlainText("by_Eequations", text);
			    clipboard.setPrimaryClip(clip);
			}
		    
		    // The toast shows only after a successful set. Any exception skips it and returns
		    // false instead.
		    Toast.makeText(context, "Answers copied to the clipboard.", Toast.LENGTH_SHORT).show();
		    return true;
			
		}catch(Exception e){
			
			return false;
		}
	}

	@SuppressLint("NewApi")
	public String readFromClipboard(Context context) {
		if(Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
		    android.text.ClipboardManager myClipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
		    return myClipboard.hasText() ? myClipboard.getText().toString() : "";
		}
		else{
		    android.content.ClipboardManager myClipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE); 
		    ContentResolver cR = context.getContentResolver();
		    ClipData clip = myClipboard.getPrimaryClip();
		    
		    // With no primary clip this falls through to the empty string. Callers cannot tell an
		    // empty clipboard from one holding no text.
		    if (clip != null){
		        // Only the first item is read, and any further items in the clip are ignored.
		        ClipData.Item item = clip.getItemAt(0);
		        Uri uri = item.getUri();
		        return coerceToText(context,item).toString();
		    }
		}
		return "";
	}
	
	/**
	 * The order is fixed: explicit text, then URI content read as a text stream, then the URI
	 * string, then the intent URI, else empty.
	 */
	@SuppressLint("NewApi")
	public CharSequence coerceToText(Context context, ClipData.Item item) {
        // If this Item has an explicit textual value, simply return that.
        CharSequence text = item.getText();
        if (text != null) {
            return text;
        }
        
        // If this Item has a URI value, try using that.
        Uri uri = item.getUri();
        if (uri != null) {

            // First see if the URI can be opened as a plain text stream
            // (of any sub-type).  If so, this is the best textual
            // representation for it.
            FileInputStream stream = null;
            try {
                // Ask for a stream of the desired type.
                AssetFileDescriptor descr = context.getContentResolver()
                        .openTypedAssetFileDescriptor(uri, "text/*", null);
                stream = descr.createInputStream();
                InputStreamReader reader = new InputStreamReader(stream,
                        "UTF-8");
                
                // Got it...  copy the stream into a local string and return it.
                StringBuilder builder = new StringBuilder(128);
                char[] buffer = new char[8192];
                int len;
                // read returns -1 at the end of the stream, which stops the loop.
                while ((len=reader.read(buffer)) > 0) {
                    builder.append(buffer, 0, len);
                }
                return builder.toString();
                
            } catch (FileNotFoundException e) {
                // Unable to open content URI as text...  not really an
                // error, just something to ignore.
                
            } catch (IOException e) {
                // Something bad has happened.
                Log.w("ClippedData", "Failure loading text", e);
                // The exception text is returned as if it were clip content, so the caller sees it
                // pasted rather than an error.
                return e.toString();
                
            } finally {
                // The stream is closed on every path, including the early returns above.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
            
            // If we couldn't open the URI as a stream, then the URI itself
            // probably serves fairly well as a textual representation.
            return uri.toString();
        }
        
        // Finally, if all we have is an Intent, then we can just turn that
        // into text.  Not the most user-friendly thing, but it's something.
        Intent intent = item.getIntent();
        if (intent != null) {
            return intent.toUri(Intent.URI_INTENT_SCHEME);
        }
        
        return "";
    }	

}
