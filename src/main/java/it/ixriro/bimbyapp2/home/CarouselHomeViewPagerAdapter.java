/*
 * Pager adapter for the home carousel, building one page per entry of the carousel JSON array
 * taken from the app data when the adapter is created. Each page shows an image with an optional
 * title, subtitle and caption, and hides the decorations that have nothing to frame. An entry with
 * an "action" becomes clickable: "link" opens its url in another app, and any other action opens
 * the named screen through the activity, with the action parameters passed as string extras. Pages
 * are built fresh in instantiateItem and discarded in destroyItem, and the page view itself serves
 * as the pager's key.
 */
package it.ixriro.bimbyapp2.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.GlideApp;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarouselHomeViewPagerAdapter extends PagerAdapter
{
    private WrapperActivity wrapper;
    private JSONArray data;

    CarouselHomeViewPagerAdapter(WrapperActivity wrapper)
    {
        this.wrapper=wrapper;
        // Fetched only in the constructor; a null result gives an empty carousel through getCount.
        data=wrapper.getDatiApp().getHomeCarousel();
    }

    @Override
    public int getCount()
    {
        return (data!=null)?data.length():0;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        View page = LayoutInflater.from(wrapper).inflate(R.layout.row_carousel_home, container, false);
        TextView txt_title=page.findViewById(R.id.txt_title);
        TextView txt_subtitle=page.findViewById(R.id.txt_subtitle);
        TextView txt_caption=page.findViewById(R.id.txt_caption);
        ImageView img1=page.findViewById(R.id.img1);
        ImageView img_captionicon=page.findViewById(R.id.img_captionicon);
        View gfx_bgcaption=page.findViewById(R.id.gfx_bgcaption);
        View gfx_separator=page.findViewById(R.id.gfx_separator);
        View gfx_gradient=page.findViewById(R.id.gfx_gradient);

        JSONObject json=data.optJSONObject(position);
        String image=json.optString("image");
        String title=json.optString("title","");
        String subtitle=json.optString("subtitle","");
        String caption=json.optString("caption","");
        int captionicon=json.optInt("captionicon",-1);
        int image_version=json.optInt("image_version",1);
        // The image uses the same versioned Glide signature as the recipe list, so raising
        // image_version replaces an image cached under the same URL.
        String imageSignature=image+"v="+image_version;
        // A null default, rather than the empty string, is what lets the check further down leave
        // pages without an action unclickable.
        final String action=json.optString("action",null);
        final JSONObject actionparams=json.optJSONObject("actionparams");

        GlideApp.with(wrapper).load(image).signature(new ObjectKey(imageSignature)).into(img1);
        txt_title.setText(title);
        if (subtitle.length()>0)
        {
            txt_subtitle.setText(subtitle);
            txt_subtitle.setVisibility(View.VISIBLE);
        }
        else
        {
            txt_subtitle.setVisibility(View.GONE);
        }
        // The separator line between title and subtitle appears only when both are present.
        if ((title.length()<=0) || (subtitle.length()<=0))
        {   gfx_separator.setVisibility(View.GONE);
        }
        // The gradient behind the text is dropped only when there is neither a title nor a
        // subtitle.
        if ((title.length()<=0) && (subtitle.length()<=0))
        {
            gfx_gradient.setVisibility(View.GONE);
        }
        if (caption.length()>0)
        {
            txt_caption.setText(caption);
            int captionIconRes=-1;
            // Codes 1 to 4 pick a bundled icon; any other value, including the default -1, leaves
            // captionIconRes at -1 and hides the icon.
            switch (captionicon)
            {
                case 1: captionIconRes=R.drawable.icon_ricettario; break;
                case 2: captionIconRes=R.drawable.icon_cup_outline_full; break;
                case 3: captionIconRes=R.drawable.icon_news; break;
                case 4: captionIconRes=R.drawable.icon_magazine; break;
            }
            if (captionIconRes!=-1) {
                GlideApp.with(wrapper).load(captionIconRes).into(img_captionicon);
            }
            else
            {
                img_captionicon.setVisibility(View.GONE);
            }
        }
        else
        {
            // With no caption the whole caption strip goes: icon, background and text.
            img_captionicon.setVisibility(View.GONE);
            gfx_bgcaption.setVisibility(View.GONE);
            txt_caption.setVisibility(View.GONE);
        }
        if (action!=null) {
            page.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (actionparams!=null)
                    {
                        Bundle bundle=new Bundle();
                        // Every parameter is copied as a string whatever its JSON type, so
                        // receiving screens read them with getString.
                        Iterator<String> it=actionparams.keys();
                        while(it.hasNext()) {
                            String key=it.next();
                            bundle.putString(key,actionparams.optString(key));
                        }
                        // "link" is handled here instead of as a screen name: its url is opened
                        // with ACTION_VIEW, and with no url the tap does nothing.
                        if ("link".equals(action))
                        {
                            String url=actionparams.optString("url",null);
                            if (url!=null) {
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    wrapper.startActivity(i);
                                }
                                catch (Exception e)
                                {
                                    // Any failure to start the viewer, such as no app handling the
                                    // url, is only logged to Crashlytics and the tap is ignored.
                                    FirebaseCrashlytics.getInstance().log("impossibile aprire l'url:"+url);
                                }
                            }
                        }
                        else
                        {
                            wrapper.showFragment(action,bundle);
                        }

                    }
                    else
                    {
                        // Without parameters the action is opened as a screen with no extras.
                        wrapper.showFragment(action);
                    }
                }
            });

        }
        // PagerAdapter expects instantiateItem to add the page to the container itself; returning
        // the same view as the key is what lets isViewFromObject match by identity.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        // The key is the page view, so removing it is all the cleanup needed.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        return (view==object);
    }

}
