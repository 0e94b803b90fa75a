/*
 * A dialog that lists related items from a JSON array and picks the adapter by mode: 10 uses
 * AdapterCorrelatiRicette for recipes and 20 uses AdapterCorrelatiAmazon for Amazon items. It
 * closes through its close button, the back key or a tap outside.
 */
package it.ixriro.bimbyapp2.articoli;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._utils.BorderItemDecoration;

import org.json.JSONArray;

public class DialogCorrelati extends Dialog {

    private WrapperActivity wrapper;
    private JSONArray data;
    private int mode;

    DialogCorrelati(WrapperActivity wrapper, JSONArray data, int mode){
        super(wrapper, R.style.BimbyApp_dialog);
        this.wrapper=wrapper;
        this.data=data;
        this.mode=mode;

        // The fade animation is set on the window attributes in the constructor, before the dialog
        // is first shown.
        Window window = getWindow();
        if (window != null) {
            window.getAttributes().windowAnimations = R.style.BimbyApp_dialoganimation_fade;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.dialog_articolicorrelati);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new BorderItemDecoration(wrapper));

        // 10 = related recipes, 20 = related Amazon items
        if(mode == 10){
            // Any mode other than 10 or 20 leaves the list without an adapter, so the dialog shows
            // an empty list.
            AdapterCorrelatiRicette adapterRicette = new AdapterCorrelatiRicette(wrapper);
            adapterRicette.setData( data );
            recyclerView.setAdapter(adapterRicette);
        }
        else if(mode == 20){
            AdapterCorrelatiAmazon adapterAmazon = new AdapterCorrelatiAmazon(wrapper);
            adapterAmazon.setData( data );
            recyclerView.setAdapter(adapterAmazon);
        }

        final Button btn_chiudi = findViewById(R.id.btn_chiudi);
        btn_chiudi.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
