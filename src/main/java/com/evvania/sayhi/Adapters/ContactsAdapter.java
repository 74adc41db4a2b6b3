package com.evvania.sayhi.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evvania.sayhi.Activities.Chat;
import com.evvania.sayhi.Models.ContactsModel;
import com.evvania.sayhi.R;

import java.util.List;

import static com.evvania.sayhi.Activities.MainActivity.*;

/**
 * One row per contact. A click stores the contact's name, number and chat room in shared
 * preferences, then opens Chat.
 */
public class  ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.MyViewHolder>
{
    List<ContactsModel> contacts;
    Context context;

    public ContactsAdapter(List<ContactsModel> contacts, Context context) {
        this.contacts = contacts;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //this will create and then return the view into which this adapter can throw its contents into
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_contact,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //verified contacts get a check mark after their name
        String vshow = "";
        // The verified list is one stored string, checked with contains against the phone number.
        if (getShared("comp_verified").contains(contacts.get(position).getPhoneNumber())) {
            vshow = " \u2705";
        }
        String show = vshow;

        holder.icon.setText(nameid(contacts.get(position).getName()));
        holder.username.setText(contacts.get(position).getName() + show);
        holder.number.setText(contacts.get(position).getPhoneNumber());

        //click event and move to chat view
        holder.layout.setOnClickListener(v -> {
            //loading up values of clicked contact
            putShared(Left_Name, contacts.get(position).getName() + show);
            // The stored Left_Name carries the same check-mark suffix shown in the row.
            putShared(Left_ID, contacts.get(position).getPhoneNumber());
            putShared(Chat_Room, getChatRoom(contacts.get(position).getPhoneNumber()));
            //now finally move into chat activity...
            startActivityFadeNF(context,Chat.class);
        });


    }
    //it returns the length of the source array list which this adapter tries to currently generate views into
    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own type, so holders are not
        // shared between rows through the recycled pool.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView username,number,icon;
        RelativeLayout layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            username=itemView.findViewById(R.id.username);
            number=itemView.findViewById(R.id.number);
            layout = itemView.findViewById(R.id.layout);
        }
    }
}
