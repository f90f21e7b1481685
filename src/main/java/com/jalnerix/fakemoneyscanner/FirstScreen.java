/*
 * Asks the system picker for an image as soon as it is created, then opens Gallery if an image was
 * picked; either way it finishes itself.
 */
package com.jalnerix.fakemoneyscanner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

public class FirstScreen extends AppCompatActivity {
    /**
     * Static so that Gallery can read the picked URI after this activity finishes; this class
     * writes it only on RESULT_OK.
     */
    public static Uri selectedImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            selectedImageUri=data.getData();
            startActivity(new Intent(this,Gallery.class));
        }
        finish();
    }
}
