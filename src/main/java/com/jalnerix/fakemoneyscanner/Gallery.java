/*
 * Shows the image picked on an earlier screen, plays a two-stage scanning animation over it, then
 * places a fake or genuine stamp. The first stage's listener starts the second stage, and this
 * activity listens to the second stage. When that stage ends, the stamp comes from a result preset
 * by the volume keys, or from a random pick if none was set.
 */
package com.jalnerix.fakemoneyscanner;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.android.publish.StartAppAd;

import java.util.Random;

public class Gallery extends AppCompatActivity implements Animation.AnimationListener{
    ImageView imageView,resultimage;
    TextView tvscan;

    Animation movedown;
	/**
	 * Built while the fields are set up, with this activity as its context; onBackPressed gives it
	 * the back press first.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Stays empty until a volume key is pressed; onAnimationEnd reads any length over two as a
     * preset result.
     */
    private String result="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        imageView= findViewById(R.id.imageview);
        setImage();
        tvscan= findViewById(R.id.tvscanning);
        resultimage= findViewById(R.id.imageresult);
        resultimage.setImageDrawable(null);
        // Keeps the label's background invisible until the second stage sets it fully opaque.
        tvscan.getBackground().setAlpha(0);
        animate();
        // Loaded after animate() has started the first stage. The end callback that uses movedown
        // runs on the main thread only after onCreate returns, so movedown is set by then.
        movedown= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.gallery_animation);
        movedown.setAnimationListener(this);
    }



    private void setImage(){
        String[] filePath={MediaStore.Images.Media.DATA};
        // Reads the file-path column for the URI that FirstScreen holds statically. If there is no
        // row or no such column, the image view stays empty.
        Cursor cursor=getContentResolver().query(FirstScreen.selectedImageUri,filePath,null,null,null);
        if(cursor.moveToFirst()&&cursor.getColumnIndex(filePath[0])>=0){
            String imagepath=cursor.getString(cursor.getColumnIndex(filePath[0]));
            Bitmap bm=BitmapFactory.decodeFile(imagepath);
            imageView.setImageBitmap(bm);
        }
        cursor.close();
    }
    private void animate() {
        tvscan.setVisibility(View.VISIBLE);
        Animation a=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.move);
        tvscan.startAnimation(a);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Chained from the first stage: the background is hidden again, then
                // startAnimation shows it at full opacity for the downward sweep.
                tvscan.getBackground().setAlpha(0);
                startAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    private void startAnimation(){
        tvscan.setVisibility(View.VISIBLE);
        tvscan.getBackground().setAlpha(255);
        tvscan.startAnimation(movedown);
    }






    // Volume keys silently preset the scan result.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int action=event.getAction();
        int keyCode=event.getKeyCode();


        switch (keyCode){
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Both key down and key up are consumed by returning true, so the volume never
                // changes; only the down press sets the result.
                if(action== KeyEvent.ACTION_DOWN){
                    result="Genuine";
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if(action== KeyEvent.ACTION_DOWN){
                    result="Fake";
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);



        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        tvscan.getBackground().setAlpha(0);
        // "Fake" and "Genuine" are both longer than two characters, so this branch runs once
        // either key was pressed. Any value other than "Fake" gives the genuine stamp.
        if(result.length()>2){
            if(result.equals("Fake")){

                resultimage.setImageResource(R.drawable.fake_stamp);
            }else{

                resultimage.setImageResource(R.drawable.genuine_stamp);
            }
        }else
        {
            // No preset result: pick one at random.
            String[] res={"Genuine","Fake"};
            // nextInt(2) returns 0 or 1, so each stamp has an even chance.
            int index=new Random().nextInt(res.length);
            if(res[index].equals("Fake")){

                resultimage.setImageResource(R.drawable.fake_stamp);
            }else
            {

                resultimage.setImageResource(R.drawable.genuine_stamp);
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onBackPressed() {
        // The ad object handles the back press before the activity finishes.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }
}
