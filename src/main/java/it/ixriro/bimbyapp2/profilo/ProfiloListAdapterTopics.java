/*
 * Lists recipes whose comment notifications the user can switch on or off, one row_topics row
 * each. Every recipe maps to the push topic "commenti-<id>". The switch starts from the topic set
 * stored in DatiApp. Toggling it updates that set and subscribes to or unsubscribes from the topic
 * with Firebase Messaging. The button opens the recipe, and tapping the row itself flips the
 * switch.
 */
package it.ixriro.bimbyapp2.profilo;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.messaging.FirebaseMessaging;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import org.json.JSONObject;

public class ProfiloListAdapterTopics extends ProfiloListAdapter {
    private WrapperActivity wrapper;
    private RequestOptions imgTransform;

    ProfiloListAdapterTopics(WrapperActivity wrapper){
        super();
        this.wrapper = wrapper;
        imgTransform = wrapper.getImageTransformHalfRoundedCorner();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_topics, parent, false);
        return new ViewHolderTopics(view);
    }

    /**
     * Row holder with a title, an "open recipe" button, a thumbnail and the notification switch.
     */
    static class ViewHolderTopics extends ViewHolder {
        TextView text1;
        Button btn1;
        ImageView image1;
        SwitchCompat switch1;

        ViewHolderTopics(@NonNull View view) {
            super(view);

            text1 = view.findViewById(R.id.text1);
            btn1 = view.findViewById(R.id.btn1);
            image1 = view.findViewById(R.id.image1);
            switch1 = view.findViewById(R.id.switch1);
        }

        /**
         * Detaches the switch listener along with the click listeners, so an old row's listener
         * cannot change its topic when the switch is set for a new row.
         */
        public void reset(){
            image1.setImageDrawable(null);
            text1.setText(null);
            switch1.setOnCheckedChangeListener(null);
            btn1.setOnClickListener(null);
            itemView.setOnClickListener(null);
        }
    }

    public void onBindViewHolder(@NonNull ViewHolder viewHolderRaw, int position) {
        // Declared final so the row-click listener below can reach the switch.
        final ViewHolderTopics viewHolder = (ViewHolderTopics) viewHolderRaw;

        JSONObject oggetto = getData().optJSONObject(position);

        final String idricetta = oggetto.optString("id");
        String titolo = oggetto.optString("titolo");
        String img = oggetto.optString("img");
        String img_key = img + "v=" + oggetto.optInt("img_version", 0);

        // For example, recipe id "42" gives topic "commenti-42". The same name is used for the
        // DatiApp lookup, the stored set and Firebase.
        final String pushTopicName = "commenti-" + idricetta;
        final boolean isEnabled = wrapper.getDatiApp().checkPushTopics(pushTopicName);

        // The checked state is set before the new listener is attached, so binding the row does
        // not itself subscribe or unsubscribe.
        viewHolder.switch1.setChecked(isEnabled);
        viewHolder.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean val) {
                // The local set and the Firebase subscription are updated together, so
                // checkPushTopics shows the right state the next time the row is bound.
                if(val){
                    wrapper.getDatiApp().addPushTopics(pushTopicName);
                    FirebaseMessaging.getInstance().subscribeToTopic(pushTopicName);
                    Log.i("BimbyLogTag", "aggiungo topic:"+pushTopicName);
                }else{
                    wrapper.getDatiApp().removePushTopics(pushTopicName);
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(pushTopicName);
                    Log.i("BimbyLogTag", "rimuovo topic:"+pushTopicName);
                }
            }
        });
        viewHolder.text1.setText(titolo);

        GlideApp.with(wrapper).load(img)
                .apply(imgTransform)
                .signature(new ObjectKey(img_key))
                .into(viewHolder.image1);

        viewHolder.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("idricetta", idricetta);
                wrapper.showFragment("ricetta", bundle);
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the switch in code still calls onCheckedChanged, so a row tap has the
                // same effect as tapping the switch.
                viewHolder.switch1.setChecked(!viewHolder.switch1.isChecked());
            }
        });
    }

}
