/*
 * Shows a recipe's ingredient list in a cancelable dialog styled with the app's dialog theme. The
 * constructor only stores the activity and the JSON array. onCreate inflates the layout, fills a
 * vertical RecyclerView through AdapterIngredienti with a background decoration, wires the close
 * button to dismiss, and sets a fade window animation.
 */
package it.ixriro.bimbyapp2.passopasso;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2.ricetta.AdapterIngredienti;
import it.ixriro.bimbyapp2.ricetta.BackgroundRicettaDecoration;

import org.json.JSONArray;

public class IngredientiPassopassoDialog extends Dialog {

    private WrapperActivity wrapper;
    private JSONArray ingredienti;

    /**
     * No view work happens here; the stored activity and array are only read in onCreate, when the
     * dialog is first shown.
     */
    IngredientiPassopassoDialog(@NonNull WrapperActivity wrapper, JSONArray ingredienti) {
        super(wrapper, R.style.BimbyApp_dialog) ;
        this.wrapper = wrapper;
        this.ingredienti = ingredienti;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ingredienti_passopasso);
        setCancelable(true);


        TextView t = findViewById(R.id.txt_titolo);

        t.setText("INGREDIENTI");

        AdapterIngredienti adapter = new AdapterIngredienti(wrapper, ingredienti);
        RecyclerView list = findViewById(R.id.recycler_passopasso_ingredienti);
        list.setLayoutManager(new LinearLayoutManager(wrapper));
        list.setAdapter(adapter);
        BackgroundRicettaDecoration border = new BackgroundRicettaDecoration(wrapper);
        list.addItemDecoration(border);


        Button chiudi = findViewById(R.id.btn_close);
        chiudi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // getWindow may return null, hence the guard; the animation style is written into the
        // window's existing attributes object.
        Window w = getWindow();
        if(w != null) {
            w.getAttributes().windowAnimations = R.style.BimbyApp_dialoganimation_fade;
        }
    }


}
