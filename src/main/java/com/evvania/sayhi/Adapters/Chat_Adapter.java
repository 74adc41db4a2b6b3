/*
 * Shows a chat conversation in a RecyclerView, with six row kinds: text, image and voice
 * recording, each either received (left, with sender name) or sent (right, with a seen tick and
 * long-press delete). getItemViewType turns each message's type string into 0 to 5,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder back and
 * fills it from the same ChatModel. Image and recording messages name a file under the
 * App_Location path; a missing file is fetched from Firebase Storage under "Chats/", and the row
 * is then filled again from the downloaded copy. Recording rows share the playingFile field, so
 * starting one recording stops the progress loop and playback of any other.
 */
package com.evvania.sayhi.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.evvania.sayhi.Activities.Chat;
import com.evvania.sayhi.Models.ChatModel;
import com.evvania.sayhi.R;

import java.io.File;
import java.io.IOException;
import java.util.List;

import static com.evvania.sayhi.Activities.MainActivity.*;

public class Chat_Adapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Read by position in getItemViewType and onBindViewHolder, so both must see the same list;
     * the positions given to delete index into this list as it was at bind time.
     */
    final List<ChatModel> data_array;

    public Chat_Adapter(List<ChatModel> data_array, Context context) {
        this.data_array = data_array;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each case must match the number that getItemViewType returns for the same type string;
        // an unknown type gets -1 there and falls to the default branch here.
        switch (viewType) {
            case 0:
                return new Left_Message(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_left_msg, parent, false));
            case 1:
                return new Right_Message(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_right_msg, parent, false));
            case 2:
                return new Left_Image(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_left_image, parent, false));
            case 3:
                return new Right_Image(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_right_image, parent, false));
            case 4:
                return new Left_Record(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_left_rec, parent, false));
            case 5:
                return new Right_Record(LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_right_rec, parent, false));
            default:
                return null;
        }

    }

    /**
     * Holds the file name of the recording last started by play_audio. A progress loop whose file
     * no longer matches pauses its own player and ends, so starting one recording stops any other.
     */
    String playingFile = "";

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // With recycling off, the listeners, the MediaPlayer tag and the Glide targets set below
        // belong to this row's holder only and are never handed to another position.
        holder.setIsRecyclable(false);
        ChatModel data = data_array.get(position);

        int seen_image;

        switch (data.getType()) {
            case "Left_Message":
                Left_Message left_msg = (Left_Message) holder;
                left_msg.username.setText(data.getSender());
                left_msg.time.setText(intime(firebase_time(data.getTime())));
                left_msg.message.setText(data.getMessage());
                break;

            case "Left_Image":
                Left_Image lim = (Left_Image) holder;
                lim.username.setText(data.getSender());
                lim.time.setText(intime(firebase_time(data.getTime())));
                lim.share.setOnClickListener(v -> {
                    // The "[JPEG]" marker is stripped from the message to get the file name
                    // relative to App_Location, and sharing happens only when that resolved path
                    // stays inside the app folder.
                    if (insideAppFolder(new File(getShared(App_Location) + data.getMessage().replace("[JPEG]", "")))) {
                        ShareImage(context, getShared(App_Location) + data.getMessage().replace("[JPEG]", ""));
                    }
                });
                // Loads from disk when the file exists and otherwise downloads it first; see
                // loadImage.
                loadImage(data.getMessage().replace("[JPEG]", ""), lim.message);
                break;

            case "Left_Record":
                Left_Record lrm = (Left_Record) holder;
                lrm.username.setText(data.getSender());
                lrm.time.setText(intime(firebase_time(data.getTime())));
                loadAudio(data.getMessage().replace("[REC]", ""), lrm.play, lrm.sbar, lrm.duration);
                break;

            case "Right_Message":
                Right_Message right_msg = (Right_Message) holder;
                String seen = data.getSeen();

                // a delivered message counts as read once the other side was online after it was sent
                if (!seen.equals("1")) {
                    // For any seen value other than "1", the drawable name is built directly, for
                    // example "0" gives chat_tick0.
                    seen_image = context.getResources().getIdentifier(("chat_tick" + seen), "drawable", context.getPackageName());
                } else if (Long.parseLong(getShared(LeftOnline)) < Long.parseLong(data.getTime())) {
                    seen_image = context.getResources().getIdentifier(("chat_tick" + seen), "drawable", context.getPackageName());
                } else {
                    seen = "2";
                    seen_image = context.getResources().getIdentifier(("chat_tick" + 2), "drawable", context.getPackageName());
                }

                right_msg.seenimv.setImageResource(seen_image);
                // The tint uses the seen value after any promotion, so icon and colour always
                // describe the same state; text rows use the "txt" palette.
                right_msg.seenimv.setImageTintList(ColorStateList.valueOf(Color.parseColor(seen_color("txt", seen))));
                right_msg.time.setText(intime(firebase_time(data.getTime())));
                right_msg.message.setText(data.getMessage());
                // Only sent rows (text, image and recording on the right) get the long-press
                // delete dialog.
                delete(right_msg.layout, data.getTime(), position);
                break;

            case "Right_Image":
                Right_Image rim = (Right_Image) holder;
                String seen1 = data.getSeen();
                if (!seen1.equals("1")) {
                    seen_image = context.getResources().getIdentifier(("chat_tick" + seen1), "drawable", context.getPackageName());
                } else if (Long.parseLong(getShared(LeftOnline, genDate("yyyyMMddHHmmss"))) < Long.parseLong(data.getTime())) {
                    seen_image = context.getResources().getIdentifier(("chat_tick" + seen1), "drawable", context.getPackageName());
                } else {
                    seen1 = "2";
                    seen_image = context.getResources().getIdentifier(("chat_tick" + 2), "drawable", context.getPackageName());
                }

                rim.seenimv.setImageResource(seen_image);
                // Image rows ask seen_color for the "img" palette, unlike text and recording rows.
                rim.seenimv.setImageTintList(ColorStateList.valueOf(Color.parseColor(seen_color("img", seen1))));
                rim.time.setText(intime(firebase_time(data.getTime())));
                rim.share.setOnClickListener(v -> {
                    if (insideAppFolder(new File(getShared(App_Location) + data.getMessage().replace("[JPEG]", "")))) {
                        ShareImage(context, getShared(App_Location) + data.getMessage().replace("[JPEG]", ""));
                    }
                });
                loadImage(data.getMessage().replace("[JPEG]", ""), rim.message);
                delete(rim.layout, data.getTime(), position);
                break;

            case "Right_Record":
                Right_Record rrm = (Right_Record) holder;
                String seen2 = data.getSeen();
                // Recording rows are promoted to "2" like text and image rows.
                if (seen2.equals("1")) {
                    // Example: myOnline 900 and messageTime 850 make the test true, so seen2
                    // becomes "2"; with messageTime 950 it stays "1".
                    long myOnline = Long.parseLong(getShared(LeftOnline, genDate("yyyyMMddHHmmss")));
                    long messageTime = Long.parseLong(data.getTime());
                    if (myOnline >= messageTime) seen2 = "2";
                }
                // One lookup after promotion replaces the three branches that the text and image
                // cases use.
                seen_image = context.getResources().getIdentifier(("chat_tick" + seen2), "drawable", context.getPackageName());

                rrm.seenimv.setImageResource(seen_image);
                rrm.seenimv.setImageTintList(ColorStateList.valueOf(Color.parseColor(seen_color("txt", seen2))));

                rrm.time.setText(intime(firebase_time(data.getTime())));
                // The "[REC]" marker is stripped to get the recording's file name, which loadAudio
                // resolves against App_Location.
                loadAudio(data.getMessage().replace("[REC]", ""), rrm.play, rrm.sbar, rrm.duration);
                delete(rrm.layout, data.getTime(), position);
                break;
        }
    }

    /**
     * Sets a long-press listener that asks for confirmation and then deletes the message both
     * remotely and from the activity's list. The context must be a Chat activity, because the
     * positive button casts it to Chat to call removeMessage with the position captured at bind
     * time.
     */
    void delete(LinearLayout layout, String time, int pos) {
        layout.setOnLongClickListener(v -> {
            new MaterialAlertDialogBuilder(context, R.style.CurvedAlertDialog)
                    .setTitle("Delete Message")
                    .setMessage("Do you want to delete this message ?")
                    .setCancelable(true)
                    .setPositiveButton("Delete", (dialog, which) -> {
                        // The message time string is the child key under F_ChatMessages plus the
                        // current Chat_Room, so removing that child deletes exactly this message's
                        // node.
                        FirebaseDatabase.getInstance().getReference(F_ChatMessages + getShared(Chat_Room)).child(time).removeValue();
                        ((Chat) context).removeMessage(pos);
                    })
                    .setNegativeButton("Cancel", (dialog, which) -> {

                    })
                    .show();
            // Returning true consumes the long press, so no click is sent to the row after the
            // dialog opens.
            return true;
        });
    }

    /**
     * Holders are not recycled, so a row that leaves is done: the player that loadAudio made for
     * it is released, unless it was played.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Rows whose layout has no play view get null here and are skipped, so only recording rows
        // reach the release.
        View play = holder.itemView.findViewById(R.id.play);
        // loadAudio clears this tag before the first play, so a player whose progress loop is
        // still running is not released here.
        if (play != null && play.getTag() instanceof MediaPlayer) ((MediaPlayer) play.getTag()).release();
    }

    @Override
    public int getItemCount() {
        return data_array.size();
    }

    /**
     * Received text row; its views are looked up once here and filled in onBindViewHolder.
     */
    public static class Left_Message extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView username, message, time;

        public Left_Message(@NonNull View v) {
            super(v);
            layout = v.findViewById(R.id.layout);
            this.username = v.findViewById(R.id.username);
            this.message = v.findViewById(R.id.message);
            time = v.findViewById(R.id.time);
        }
    }

    /**
     * Sent text row; seenimv shows the tick chosen from the seen value.
     */
    public static class Right_Message extends RecyclerView.ViewHolder {
        ImageView seenimv;
        LinearLayout layout;
        TextView message, time;

        public Right_Message(@NonNull View v) {
            super(v);
            layout = v.findViewById(R.id.layout);
            this.message = v.findViewById(R.id.message);
            time = v.findViewById(R.id.time);
            seenimv = v.findViewById(R.id.seen);
        }
    }

    /**
     * Received image row; share sends the local file on.
     */
    public static class Left_Image extends RecyclerView.ViewHolder {

        LinearLayout layout;
        ImageView message, share;
        TextView username, time;

        public Left_Image(@NonNull View v) {
            super(v);
            layout = v.findViewById(R.id.layout);
            this.username = v.findViewById(R.id.username);
            this.message = v.findViewById(R.id.message);
            share = v.findViewById(R.id.share);
            time = v.findViewById(R.id.time);
        }
    }

    /**
     * Sent image row, with a seen tick and a share button.
     */
    public static class Right_Image extends RecyclerView.ViewHolder {
        ImageView seenimv;
        LinearLayout layout;
        ImageView message, share;
        TextView time;

        public Right_Image(@NonNull View v) {
            super(v);
            layout = v.findViewById(R.id.layout);
            this.message = v.findViewById(R.id.message);
            time = v.findViewById(R.id.time);
            share = v.findViewById(R.id.share);
            seenimv = v.findViewById(R.id.seen);
        }
    }

    /**
     * Received recording row; play, sbar and duration are driven by loadAudio and play_audio.
     */
    public static class Left_Record extends RecyclerView.ViewHolder {

        LinearLayout layout;
        SeekBar sbar;
        ImageView play;
        TextView username, time, duration;

        public Left_Record(@NonNull View v) {
            super(v);
            layout = v.findViewById(R.id.layout);
            sbar = v.findViewById(R.id.sbar);
            play = v.findViewById(R.id.play);
            this.username = v.findViewById(R.id.username);
            this.time = v.findViewById(R.id.time);
            this.duration = v.findViewById(R.id.duration);
        }
    }

    /**
     * Sent recording row, with a seen tick as well as the player controls.
     */
    public static class Right_Record extends RecyclerView.ViewHolder {

        ImageView seenimv;
        LinearLayout layout;
        SeekBar sbar;
        ImageView play;
        TextView time, duration;

        public Right_Record(@NonNull View v) {
            super(v);
            layout = v.findViewById(R.id.layout);
            sbar = v.findViewById(R.id.sbar);
            play = v.findViewById(R.id.play);
            this.time = v.findViewById(R.id.time);
            this.duration = v.findViewById(R.id.duration);
            seenimv = v.findViewById(R.id.seen);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type string stored in each ChatModel picks the layout; an unrecognised string
        // returns -1.
        switch (data_array.get(position).getType()) {
            case "Left_Message":
                return 0;
            case "Right_Message":
                return 1;
            case "Left_Image":
                return 2;
            case "Right_Image":
                return 3;
            case "Left_Record":
                return 4;
            case "Right_Record":
                return 5;
            default:
                return -1;
        }

    }

    /**
     * Tells whether a file resolves to a path inside the App_Location folder. Appending "_" and
     * taking the parent gives the folder part of App_Location: for "/data/x/" that is "/data/x",
     * and the added separator makes it "/data/x/". A name such as "../y" canonicalises to
     * "/data/y", which lacks that prefix and returns false.
     */
    private boolean insideAppFolder(File file) {
        try {
            String dir = new File(getShared(App_Location) + "_").getAbsoluteFile().getParentFile().getCanonicalPath();
            // The trailing separator stops a sibling folder such as "/data/xy" from matching the
            // prefix "/data/x".
            if (!dir.endsWith(File.separator)) {
                dir = dir + File.separator;
            }
            return file.getCanonicalPath().startsWith(dir);
        } catch (IOException e) {
            // If canonicalisation fails, the file counts as outside, so callers neither read nor
            // write it.
            return false;
        }
    }

    /**
     * Shows a chat image in img and sets a click that opens it in an external viewer. A path
     * outside the app folder shows the not-found icon and sets no click; a missing file is
     * downloaded, and downloadImage calls this method again once the file is written. Exceptions
     * thrown while setting up are caught and ignored, leaving the row as it was.
     */
    void loadImage(String file, ImageView img) {
        try {
            File show = new File(getShared(App_Location) + file);
            if (!insideAppFolder(show)) {
                // The not-found icon is loaded through Glide too, so it replaces any request still
                // pending on this ImageView.
                Glide.with(context).load(R.drawable.ic_notfound).centerCrop().error(R.drawable.ic_notfound).placeholder(R.drawable.chat_load).into(img);
                return;
            }
            if (show.exists()) {
                Glide.with(context).load(getShared(App_Location) + file).centerCrop().error(R.drawable.ic_notfound).placeholder(R.drawable.chat_load).into(img);
            } else {
                // Until the download finishes, the ImageView keeps whatever it showed before, and
                // the click below is still set.
                downloadImage(file, img);
            }

            img.setOnClickListener(v -> {
                try {
                    // The authority string must match a FileProvider declared for the app; the URI
                    // points at the same File that was checked above.
                    Uri uriImage = FileProvider.getUriForFile(context, "com.evvania.sayhi.provider", show);
                    Intent intentImage = new Intent(Intent.ACTION_VIEW);
                    intentImage.setDataAndType(uriImage, "image/*");
                    // Lets the receiving viewer read the content URI without holding storage
                    // permission itself.
                    intentImage.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(intentImage);
                    ((Activity) context).overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                } catch (Exception e) {
                    // A failure, such as no app handling the intent, shows its message in a toast.
                    sendToast(context, e.getMessage());
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Compares the local file's length with the size in Storage metadata and calls loadImage again
     * when they differ; a file that is not there has length 0. If the metadata request fails, the
     * image view shows the not-found icon.
     */
    void metadata(String img, ImageView imageView) {
        StorageReference fileRef = FirebaseStorage.getInstance().getReference().child("Chats/" + img);
        long localSize = new File(getShared(App_Location) + img).length();
        fileRef.getMetadata().addOnSuccessListener(storageMetadata -> {
            if (localSize != storageMetadata.getSizeBytes()) {
                loadImage(img, imageView);
            }
        }).addOnFailureListener(exception -> Glide.with(context).load(R.drawable.ic_notfound).centerCrop().error(R.drawable.ic_notfound).placeholder(R.drawable.chat_load).into(imageView));
    }

    /**
     * Downloads the Storage object "Chats/" plus the name straight into the local target path,
     * then reloads through loadImage, which now finds the file. The path check runs again here
     * before anything is written; a failed download is ignored and leaves the view unchanged.
     */
    private void downloadImage(String img, ImageView imageView) {
        File target = new File(getShared(App_Location) + img);
        if (!insideAppFolder(target)) {
            return;
        }
        FirebaseStorage.getInstance().getReference().child("Chats/" + img).getFile(target).addOnSuccessListener(taskSnapshot -> loadImage(img, imageView)).addOnFailureListener(exception -> {
        });
    }

    /**
     * Creates one MediaPlayer per bind, kept as the play view's tag until it is played, and
     * prepares it synchronously to read the length. For example, 75400 ms / 1000 gives 75 seconds
     * for secToMin. A path outside the app folder or a failed download shows the cancel icon.
     */
    void loadAudio(String rec, ImageView play, SeekBar sbar, TextView duration) {
        File show = new File(getShared(App_Location) + rec);
        if (!insideAppFolder(show)) {
            play.setImageResource(R.drawable.chat_cancel);
            return;
        }
        // A missing file goes to downloadAudio, which calls loadAudio again after a successful
        // download.
        if (show.exists()) {
            try {
                play.setImageResource(R.drawable.chat_play);
                MediaPlayer mediaPlayer = new MediaPlayer();
                // The tag is set before prepare, so even if prepare throws,
                // onViewDetachedFromWindow can still release this player.
                play.setTag(mediaPlayer);
                mediaPlayer.setDataSource(getShared(App_Location) + rec);
                mediaPlayer.prepare();
                duration.setText(secToMin(mediaPlayer.getDuration() / 1000));

                sbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (fromUser) {
                            // The seek bar runs from 0 to 100: with a duration of 60000 ms,
                            // dragging to 25 seeks to 15000 ms. Progress set by the code is
                            // ignored here because fromUser is false.
                            mediaPlayer.seekTo((mediaPlayer.getDuration() * progress) / 100);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                play.setOnClickListener(v -> {
                    try {
                        // The same button toggles: a playing player is paused and the icon goes
                        // back to play; otherwise playback starts through play_audio.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            play.setImageResource(R.drawable.chat_play);
                        } else {
                            // Once played, its progress loop uses the player, so the row no longer releases it
                            play.setTag(null);
                            play_audio(rec, play, mediaPlayer, sbar, duration);
                            play.setImageResource(R.drawable.chat_pause);
                        }

                        // Set again on every click; when playback ends it shows the full length
                        // again and resets the icon and the seek bar.
                        mediaPlayer.setOnCompletionListener(mp -> {
                            try {
                                duration.setText(secToMin(mediaPlayer.getDuration() / 1000));
                                play.setImageResource(R.drawable.chat_play);
                                sbar.setProgress(0);
                            } catch (Exception e) {
                            }
                        });

                    } catch (Exception e) {
                    }
                });

            } catch (Exception e) {
            }
        } else {
            // The play icon shows loading until downloadAudio finishes.
            downloadAudio(rec, play, sbar, duration);
        }
    }

    /**
     * playingFile is set before starting, so loops of other recordings see a mismatch on their
     * next tick, pause and end.
     */
    void play_audio(String filename, ImageView play, MediaPlayer mediaPlayer, SeekBar sbar, TextView duration) {
        this.playingFile = filename;
        mediaPlayer.start();
        // The Handler is bound to the looper of the thread that calls this method, here the UI
        // thread that ran the click, so the loop below can update views directly.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // The loop reposts itself before the checks, so removeCallbacks in the stopping
                // branches can cancel that pending post once playback stops.
                mHandler.postDelayed(this, 1000);
                // Another recording has started since this loop began, so this player pauses and
                // its button shows play again.
                if (!playingFile.equals(filename)) {
                    mediaPlayer.pause();
                    play.setImageResource(R.drawable.chat_play);
                    mHandler.removeCallbacks(this);
                } else {
                    if (mediaPlayer.isPlaying()) {
                        duration.setText(secToMin(mediaPlayer.getCurrentPosition() / 1000));
                        // Example: at 30000 ms of a 60000 ms recording, progress becomes 30000 *
                        // 100 / 60000 = 50, while duration shows 30 seconds through secToMin.
                        sbar.setProgress((mediaPlayer.getCurrentPosition() * 100) / mediaPlayer.getDuration());
                    } else {
                        // A paused or finished player ends the loop; pressing play again starts a
                        // new loop through play_audio.
                        mHandler.removeCallbacks(this);
                    }
                }
            }
        }, 1000);
    }

    /**
     * Fetches the recording from Storage "Chats/" into the app folder, showing the loading icon
     * meanwhile. On success the row is prepared again by loadAudio; on failure, or when the path
     * is outside the app folder, the play view shows the cancel icon.
     */
    void downloadAudio(String rec, ImageView play, SeekBar sbar, TextView duration) {
        File target = new File(getShared(App_Location) + rec);
        if (!insideAppFolder(target)) {
            play.setImageResource(R.drawable.chat_cancel);
            return;
        }
        play.setImageResource(R.drawable.chat_load);
        FirebaseStorage.getInstance().getReference().child("Chats/" + rec).getFile(target)
                .addOnSuccessListener(taskSnapshot -> {
                    loadAudio(rec, play, sbar, duration);
                })
                .addOnFailureListener(exception -> {
                    play.setImageResource(R.drawable.chat_cancel);
                });
    }

}
