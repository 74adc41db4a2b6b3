/*
 * Runs a one-to-one chat screen on Firebase Realtime Database and Storage, keyed by the chat room,
 * the other user's id and the own phone number read from shared values in onCreate. A child
 * listener turns each stored "sender;seen;message" string into a ChatModel in AllMessages and
 * rebuilds the list view. A value listener shows the other side's presence. Text is written as a
 * new message node plus one log entry per side, with an optional push notification. Images and
 * voice recordings are first saved under the app files directory, uploaded to Storage, then
 * announced the same way with a "[JPEG]" or "[REC]" prefix, while active_status carries the
 * current activity code into every fill_my_online call.
 */
package com.evvania.sayhi.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.evvania.sayhi.Adapters.Chat_Adapter;
import com.evvania.sayhi.Interfaces.StoragePath;
import com.evvania.sayhi.Models.ChatModel;
import com.evvania.sayhi.R;

import hani.momanii.supernova_emoji_library.Actions.EmojIconActions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

public class Chat extends MainActivity
{
    /**
     * Built once in onCreate from shared values; the two listener fields below are detached again
     * in both goback and onDestroy.
     */
    DatabaseReference FB_Messages,FB_LeftNotifications,FB_RightNotifications,FB_LeftOnline,FB_LeftFCM;
    StorageReference FB_Storage;
    ChildEventListener FB_Messages_Listener;
    ValueEventListener LeftOnline_Listener;
    /**
     * A new Handler is made on every onResume by My_Online_Setup, and onPause removes
     * online_runnable from whichever one is current.
     */
    Handler online;
    Runnable online_runnable;
    ProgressDialog progressDialog;
    MediaRecorder mediaRecorder;
    MediaPlayer mediaPlayer;
    UploadTask uploadTask;
    Handler record;
    /**
     * Holds messages in the order the child listener delivers them; updateMessage swaps entries in
     * place by key, so positions stay stable.
     */
    List<ChatModel> AllMessages=new ArrayList<>();
    int record_state=1;
    /**
     * Activity code sent with presence: 1 by default, 2 while the keyboard is open, 3 once
     * recording starts and 4 while an image uploads; upload success or failure, closing an idle
     * dialog and goback all set it back to 1.
     */
    int active_status=1;
    /**
     * Incremented once per timer tick while recording and shown through secToMin.
     */
    int record_seconds=0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.White));
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        EmojIconActions emojIcon=new EmojIconActions(this,findViewById(R.id.container),findViewById(R.id.text),findViewById(R.id.emoji2));
        emojIcon.setUseSystemEmoji(false);

        tv(R.id.user).setText(getShared(Left_Name));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sending File...");
        progressDialog.setCancelable(false);

        findViewById(R.id.back).setOnClickListener(v -> goback());

        // Request code 5 has no result handling in this class, so a denied permission shows up
        // later as a caught exception in recording or file handling, which toasts a prompt.
        ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},5);

        // The files directory is stored, ending in a separator, and created if missing. Both
        // recordings and copied images are written under it.
        putShared(App_Location,getFilesDir().toString()+File.separator);
        if(!new File(getShared(App_Location)).exists()) new File(getShared(App_Location)).mkdirs();

        FB_Storage = FirebaseStorage.getInstance().getReference().child("Chats");
        FB_Messages = FirebaseDatabase.getInstance().getReference(F_ChatMessages+getShared(Chat_Room));
        // Single entry for this room in the other user's log; every send overwrites it, so it
        // holds only the latest message.
        FB_LeftNotifications = FirebaseDatabase.getInstance().getReference(F_ChatLogs+getShared(Left_ID)+"/"+getShared(Chat_Room));
        FB_RightNotifications = FirebaseDatabase.getInstance().getReference(F_ChatLogs+getShared(USER_PHONE)+"/"+getShared(Chat_Room));
        FB_LeftOnline=FirebaseDatabase.getInstance().getReference(F_Online+getShared(Left_ID));
        FB_LeftFCM= FirebaseDatabase.getInstance().getReference(F_FCM+getShared(Left_ID));

        // Keyboard changes overwrite active_status with 1 or 2 even during a recording or upload.
        KeyboardVisibilityEvent.setEventListener(this, keyboard_open -> {
            active_status=keyboard_open ? 2: 1;
            fill_my_online(getShared(Left_ID),active_status);
        });

        // Reads the other user's push token once and caches it under the key Left_ID + "FCM"; if
        // the node is empty, getValue() is null, the exception is swallowed and any earlier cached
        // token stays.
        FB_LeftFCM.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot)
            {
                try { putShared(getShared(Left_ID)+"FCM",snapshot.getValue().toString());}
                catch (Exception ignored){}
            }
            @Override
            public void onCancelled(DatabaseError error){}
        });

        LeftOnline_Listener=new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // Presence is three ';'-separated fields; a missing value or fewer than three
                // fields throws inside Left_Online, and the catch stores "0","0","0" instead.
                try {Left_Online(snapshot.getValue().toString().split(";"));}
                catch (Exception e){Left_Online(new String[]{"0","0","0"});}
            }
            @Override
            public void onCancelled(DatabaseError error){}
        };

        // Only additions and changes reach the list; removed or moved nodes are ignored, so a
        // message deleted in the database stays on screen.
        FB_Messages_Listener=new ChildEventListener()
        {
            @Override
            public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {addMessage(snapshot);}
            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName){updateMessage(snapshot);}
            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot){}
            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName){}
            @Override
            public void onCancelled(@NonNull DatabaseError error) {}
        };

        FB_LeftOnline.addValueEventListener(LeftOnline_Listener);
        FB_Messages.addChildEventListener(FB_Messages_Listener);

        findViewById(R.id.attach).setOnClickListener(v -> dialog_attach());

        findViewById(R.id.emoji1).setOnClickListener(v -> {
            hideKeyboard(Chat.this,findViewById(R.id.container));
            emojIcon.initListeners();
            findViewById(R.id.emoji1).setVisibility(View.GONE);
            // emoji1 hides itself after the first tap, so initListeners is reached from here only
            // once; the 300 ms delay lets the keyboard hide before emoji2 is clicked.
            new Handler().postDelayed(() -> findViewById(R.id.emoji2).performClick(),300);
        });

        findViewById(R.id.emoji2).setOnClickListener(v -> edt(R.id.text).requestFocus());

        findViewById(R.id.send).setOnClickListener(v -> {
            if(!edt(R.id.text).getText().toString().isEmpty())
            {
                // New messages start with seen code "1"; a sender phone P and text hi give the
                // value "P;1;hi". genDate is called separately here and in the two lines below, so
                // the key and the log stamps may differ.
                FB_Messages.child(genDate("yyyyMMddHHmmss")+r.nextInt(100)).setValue(getShared(USER_PHONE)+";1;"+edt(R.id.text).getText().toString());
                // Log entries use the layout "stamp;sender;text", unlike message values.
                FB_LeftNotifications.setValue(genDate("yyyyMMddHHmmss")+r.nextInt(100)+";"+getShared(USER_PHONE)+";"+edt(R.id.text).getText().toString());
                FB_RightNotifications.setValue(genDate("yyyyMMddHHmmss")+r.nextInt(100)+";"+getShared(USER_PHONE)+";"+edt(R.id.text).getText().toString());
                // The push is skipped while the presence text is "Conversing with You" or contains
                // "...".
                if(!online_status().equals("Conversing with You") && !online_status().contains("..."))
                    sendPushNotification(getShared(getShared(Left_ID)+"FCM"),getShared(USER_NAME)+" sent you a message",edt(R.id.text).getText().toString());
                edt(R.id.text).setText("");
            }
        });
    }

    // Message values are stored as "sender;seen;message"
    ChatModel snapShot_Message(DataSnapshot snapshot)
    {
        // Any failure, such as a null value or fewer than three fields, is logged and yields null
        // instead of a ChatModel.
        try
        {
            ChatModel message=new ChatModel();
            // The value must have at least three ';'-separated fields, or value[2] throws and null
            // is returned. The split stops at the third field, so a text containing ';' is kept whole.
            String[] value=snapshot.getValue().toString().split(";",3);

            message.setTime(snapshot.getKey());
            message.setSender(value[0]);
            message.setSeen(value[1]);
            message.setMessage(value[2]);

            // Side depends only on whether the sender equals the own phone. Media types need both
            // the prefix and the extension, matching the "[JPEG]…jpg" and "[REC]…3gp" bodies that
            // upload_file writes.
            if(value[0].equals(getShared(USER_PHONE)))
            {
                if(value[2].startsWith("[JPEG]") && value[2].endsWith(".jpg")) message.setType("Right_Image");
                else if(value[2].startsWith("[REC]") && value[2].endsWith(".3gp")) message.setType("Right_Record");
                else message.setType("Right_Message");
            }
            else
            {
                if(value[2].startsWith("[JPEG]") && value[2].endsWith(".jpg")) message.setType("Left_Image");
                else if(value[2].startsWith("[REC]") && value[2].endsWith(".3gp")) message.setType("Left_Record");
                else message.setType("Left_Message");
                // The last incoming text is cached only while the window has focus.
                if(hasWindowFocus()) putShared(getShared(Left_ID)+"LastMsg",value[2]);

                // Seen code "3" is written back for incoming messages. That write fires
                // onChildChanged, and the re-parse in updateMessage then finds "3" and writes
                // nothing, so the loop ends after one round.
                if(!value[1].equals("3"))
                    FB_Messages.child(snapshot.getKey()).setValue(value[0]+";3;"+value[2]);
            }
            return message;
        }
        catch (Exception e)
        {
            log(e.getStackTrace()[0]+" : "+e.getMessage());
            return null;
        }
    }

    /**
     * Each added child, including every existing one on first attach, appends and rebuilds the
     * whole list view.
     */
    void addMessage(DataSnapshot snapshot)
    {
        try
        {
            ChatModel message=snapShot_Message(snapshot);
            AllMessages.add(message);
            setupRecycler();
        }
        catch (Exception e){log(e.getStackTrace()[0]+" : "+e.getMessage());}
    }

    void updateMessage(DataSnapshot snapshot)
    {
        try
        {
            ChatModel message=snapShot_Message(snapshot);
            // Every entry with the same key is replaced at its index. If parsing returned null,
            // getTime() throws and the catch only logs it.
            for (int i=0;i<AllMessages.size();i++)
                if(AllMessages.get(i).getTime().equals(message.getTime()))
                {
                    AllMessages.remove(i);
                    AllMessages.add(i,message);
                }
            setupRecycler();
        }
        catch (Exception e){log(e.getStackTrace()[0]+" : "+e.getMessage());}
    }

    /**
     * Creates a fresh adapter and layout manager over the shared list on each call, then jumps to
     * the newest message at the bottom.
     */
    void setupRecycler()
    {
        RecyclerView recyclerView = findViewById(R.id.chat_container);
        Chat_Adapter messageAdapter=new Chat_Adapter(AllMessages,Chat.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(Chat.this,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(messageAdapter);
        recyclerView.scrollToPosition(AllMessages.size()-1);
    }

    /**
     * Stores the three presence fields under shared keys before online_status() builds the label.
     */
    void Left_Online(String[] user_data)
    {
        putShared(LeftOnline,user_data[0]);
        putShared(LeftWhom,user_data[1]);
        putShared(LeftStatus,user_data[2]);
        vtv(R.id.online).setText(online_status());
    }

    void My_Online_Setup()
    {
        // With sec = 20 the first run is delayed (62-20)*1000 = 42000 ms and lands at second 2 of
        // the next minute.
        int sec=Integer.parseInt(genDate("ss"));
        fill_my_online(getShared(Left_ID),active_status);
        online_runnable=new Runnable()
        {@Override public void run(){
            // Reposting before the work keeps the loop alive even if the calls below throw.
            online.postDelayed(this,60000);
            fill_my_online(getShared(Left_ID),active_status);
            vtv(R.id.online).setText(online_status());
        }};
        online=new Handler();
        // first refresh just after the next full minute, then every minute
        online.postDelayed(online_runnable,(62-sec)*1000);
    }

    /**
     * Removes by list index from the local list only; the database node is untouched.
     */
    public void removeMessage(int i){AllMessages.remove(i);setupRecycler();}

    void dialog_attach()
    {
        BottomSheetDialog dialog=new BottomSheetDialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_attach);
        // Not cancelable, so only the file, send and close actions dismiss the sheet.
        dialog.setCancelable(false);
        dialog.show();

        dialog.findViewById(R.id.file).setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.setType("image/*");
            // Request code 3 is the one onActivityResult accepts.
            startActivityForResult(Intent.createChooser(intent, "Choose a file"),3);
        });

        // Swaps the sheet from the choice view to the recorder view with a fresh idle state.
        dialog.findViewById(R.id.audio).setOnClickListener(v -> {
            record_state=1;
            record_seconds=0;
            dialog.findViewById(R.id.selectpart).setVisibility(View.GONE);
            dialog.findViewById(R.id.recpart).setVisibility(View.VISIBLE);
        });

        // record_state: 1 = idle, 2 = recording, 3 = recorded
        dialog.findViewById(R.id.recrd).setOnClickListener(v ->
        {
            if(record_state==1)
            {
                active_status=3;
                fill_my_online(getShared(Left_ID),active_status);
                record_state=2;
                // A player is created here so that delete, send and close can call stop and
                // release on it; rec_play replaces it on each play.
                mediaPlayer=new MediaPlayer();
                tv(dialog.findViewById(R.id.timer)).setText("00:00");
                record=new Handler();
                // Once record_state leaves 2, the tick that was just reposted is removed, so the
                // counter stops within a second.
                record.postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        record.postDelayed(this, 1000);
                        if(record_state==2)
                        {
                            record_seconds++;
                            tv(dialog.findViewById(R.id.timer)).setText(secToMin(record_seconds));
                        }
                        else record.removeCallbacks(this);
                    }
                }, 1000);

                dialog.findViewById(R.id.recrd).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_500)));
                imv(dialog.findViewById(R.id.recrd)).setImageResource(R.drawable.chat_stop);

                // The file is named phone_timestamp.3gp; DestinyFile doubles as the Storage object
                // name in upload_file, and AudioFilePath is the local copy that MediaRecorderReady
                // writes to.
                putShared(DestinyFile,getShared(USER_PHONE)+"_"+genDate("yyyyMMddHHmmss")+".3gp");
                putShared(AudioFilePath,getShared(App_Location)+getShared(DestinyFile));
                try
                {
                    MediaRecorderReady();
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                }
                catch (Exception e)
                {
                    // Nothing records, so the dialog returns to idle as a delete does
                    sendToast("Accept Microphone Permission");
                    record_state=3;
                    v.performClick();
                }
            }
            else if(record_state==2)
            {
                // Stopping switches the sheet to review: play, delete and send become available.
                record_state=3;
                tv(dialog.findViewById(R.id.timer)).setText("Manage");
                dialog.findViewById(R.id.rec_play).setVisibility(View.VISIBLE);
                imv(dialog.findViewById(R.id.recrd)).setImageResource(R.drawable.chat_delete);
                dialog.findViewById(R.id.rec_send).setVisibility(View.VISIBLE);
                try{mediaRecorder.stop();mediaRecorder.release();}catch (Exception e){}
            }
            else if(record_state==3)
            {
                // Deleting removes the local file and restores the idle layout and colours.
                record_state=1;
                record_seconds=0;
                new File(getShared(AudioFilePath)).delete();
                tv(dialog.findViewById(R.id.timer)).setText("Tap to Start Recording");
                dialog.findViewById(R.id.rec_play).setVisibility(View.GONE);

                imv(dialog.findViewById(R.id.recrd)).setImageResource(R.drawable.chat_record);
                imv(dialog.findViewById(R.id.rec_play)).setImageResource(R.drawable.chat_play);
                dialog.findViewById(R.id.recrd).setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.purple_500)));

                dialog.findViewById(R.id.rec_send).setVisibility(View.GONE);

                try {mediaPlayer.stop();mediaPlayer.release();}catch (Exception e){}
            }
        });

        // If no recording exists yet, setDataSource or prepare fails and the catch silently leaves
        // the sheet as it is.
        dialog.findViewById(R.id.rec_play).setOnClickListener(e -> {
            try
            {
                if (mediaPlayer.isPlaying())
                {
                    tv(dialog.findViewById(R.id.timer)).setText("Stopped");
                    imv(dialog.findViewById(R.id.rec_play)).setImageResource(R.drawable.chat_play);
                    mediaPlayer.pause();
                }
                else
                {
                    tv(dialog.findViewById(R.id.timer)).setText("Playing");
                    // A new player is built on each play, so playback always restarts from the
                    // start of the recorded file. The previous one is released first.
                    mediaPlayer.release();
                    mediaPlayer=new MediaPlayer();
                    mediaPlayer.setDataSource(getShared(AudioFilePath));
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    imv(dialog.findViewById(R.id.rec_play)).setImageResource(R.drawable.chat_stop);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            try
                            {
                                tv(dialog.findViewById(R.id.timer)).setText("Manage");
                                imv(dialog.findViewById(R.id.rec_play)).setImageResource(R.drawable.chat_play);
                            }
                            catch (Exception e){}
                        }
                    });
                }
            } catch(Exception ex){}
        });

        // Uploads the recorded file with tag "REC", so its message body is "[REC]" plus the .3gp
        // name.
        dialog.findViewById(R.id.rec_send).setOnClickListener(v -> {
            dialog.dismiss();
            try{mediaPlayer.stop();mediaPlayer.release();}catch (Exception e){}
            upload_file(getShared(AudioFilePath),"REC");
        });

        dialog.findViewById(R.id.close).setOnClickListener(v -> {
            // Closing mid-recording takes three taps: the first stops (state 3), the second
            // deletes (state 1), and the third dismisses.
            if(record_state==1)
            {
                dialog.dismiss();
                active_status=1;
                fill_my_online(getShared(Left_ID),active_status);
                try{mediaRecorder.stop();MediaRecorderReady();}catch (Exception e){}
                try{mediaPlayer.stop();mediaPlayer.release();}catch (Exception e){}
            }
            else dialog.findViewById(R.id.recrd).performClick();
        });
    }

    /**
     * Source, then format, then encoder is the order MediaRecorder requires; callers still call
     * prepare and start.
     */
    public void MediaRecorderReady()
    {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        mediaRecorder.setOutputFile(getShared(AudioFilePath));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; only a non-null data intent on request 3 proceeds.
        if(requestCode==3 && data != null)
        {
            try
            {
                // Steps run in order: name the file, copy the picked image into App_Location,
                // shrink it, mark status 4, upload. A throw from copy_file lands in the catch
                // below, so nothing is uploaded.
                putShared(DestinyFile,getShared(USER_PHONE)+"_"+genDate("yyyyMMddHHmmss")+".jpg");
                String originalfile= StoragePath.getPath(getApplicationContext(),data.getData());
                String destinationfile=getShared(App_Location)+getShared(DestinyFile);
                copy_file(originalfile,destinationfile);
                compress_file(destinationfile);
                active_status=4;
                fill_my_online(getShared(Left_ID),active_status);
                upload_file(destinationfile,"JPEG");
            }
            catch (Exception e)
            {
                sendToast("Accept Storage Permission");
                log(e.getMessage());
            }
        }
    }

    void copy_file(String original,String destination)
    {
        try
        {
            new File(destination).createNewFile();
            InputStream in=new FileInputStream(original);
            OutputStream out=new FileOutputStream(destination);
            // Copies in 1024-byte chunks until read returns -1.
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) out.write(buf, 0, len);
            in.close();
            out.flush();
            out.close();
        }
        catch (Exception e)
        {
            log("copy_file",e.getMessage());
            sendToast("Error in Processing File [1]");
            // The caller's catch then stops before the empty copy is uploaded
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decodes only the bounds first, then picks a power-of-two sample size and rewrites the file
     * in place as JPEG at quality 100; on failure it toasts and the uncompressed copy is still
     * uploaded.
     */
    void compress_file(String destination)
    {
        try
        {
            File file=new File(destination);
            BitmapFactory.Options options=new BitmapFactory.Options();
            options.inJustDecodeBounds=true;
            options.inSampleSize=6;
            FileInputStream fis = new FileInputStream(file);
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();

            int scalediv=1;
            while ((options.outWidth/scalediv/2>=60 && options.outHeight/scalediv/2>=60)) scalediv*=2;

            BitmapFactory.Options options2= new BitmapFactory.Options();
            options2.inSampleSize=scalediv;
            FileInputStream fis1 = new FileInputStream(file);
            Bitmap bitmap=BitmapFactory.decodeStream(fis1,null,options2);
            fis1.close();

            // The file already exists here; opening the stream truncates it before the new JPEG is
            // written.
            file.createNewFile();
            FileOutputStream fos=new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.close();
        }
        catch (Exception e)
        {
            log("compress_file",e.getMessage());
            sendToast("Error in Processing File [2]");
        }
    }

    /**
     * Stores the file under Chats/DestinyFile, so DestinyFile must still hold this file's name.
     * The progress dialog stays up until the upload or the download-URL lookup succeeds or fails.
     */
    private void upload_file(String path,String tag)
    {
        progressDialog.show();
        Uri file=Uri.fromFile(new File(path));
        StorageReference fileRef = FB_Storage.child(getShared(DestinyFile));
        uploadTask = fileRef.putFile(file);

        uploadTask
                .addOnFailureListener(exception -> {
                    active_status=1;
                    fill_my_online(getShared(Left_ID),active_status);
                    progressDialog.dismiss();
                    sendToast("Accept Storage Permission");
                    log(exception.getMessage());
                })
                .addOnSuccessListener(taskSnapshot -> {
                    // The download URL itself is unused; only its success triggers the message and
                    // log writes.
                    fileRef.getDownloadUrl().addOnSuccessListener(uri -> {
                        progressDialog.dismiss();
                        active_status=1;
                        fill_my_online(getShared(Left_ID),active_status);
                        sendToast("File Sent");
                        // The body "[tag]"+DestinyFile is what snapShot_Message classifies as an
                        // image or a recording.
                        FB_Messages.child(genDate("yyyyMMddHHmmss")+r.nextInt(100)).setValue(getShared(USER_PHONE)+";1;["+tag+"]"+getShared(DestinyFile));
                        FB_LeftNotifications.setValue(genDate("yyyyMMddHHmmss")+r.nextInt(100)+";"+getShared(USER_PHONE)+";["+tag+"]"+getShared(DestinyFile));
                        FB_RightNotifications.setValue(genDate("yyyyMMddHHmmss")+r.nextInt(100)+";"+getShared(USER_PHONE)+";["+tag+"]"+getShared(DestinyFile));
                        if(!online_status().equals("Conversing with You") && !online_status().contains("..."))
                            sendPushNotification(getShared(getShared(Left_ID)+"FCM"),getShared(USER_NAME)+" sent you a file",tag+" File");
                    }).addOnFailureListener(exception -> {
                        active_status=1;
                        fill_my_online(getShared(Left_ID),active_status);
                        progressDialog.dismiss();
                        sendToast(exception.getMessage());
                    });
                })
                .addOnProgressListener(taskSnapshot -> {})
                .addOnPausedListener(snapshot -> {});
    }

    @Override
    public void onBackPressed(){goback();}

    void goback()
    {
        active_status=1;
        // Presence is written with "Dead" in place of the other user's id and status 1 before the
        // listeners are detached.
        fill_my_online("Dead",1);
        FB_Messages.removeEventListener(FB_Messages_Listener);
        FB_LeftOnline.removeEventListener(LeftOnline_Listener);
        Finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Leaving other than through goback, e.g. on rotation, must not leave the listeners behind
        FB_Messages.removeEventListener(FB_Messages_Listener);
        FB_LeftOnline.removeEventListener(LeftOnline_Listener);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        My_Online_Setup();
        // ChatOpened stays "true" only between onResume and onPause.
        putShared(ChatOpened,"true");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Stops the minute refresh; My_Online_Setup restarts it on the next resume.
        online.removeCallbacks(online_runnable);
        putShared(ChatOpened,"false");
    }
}
