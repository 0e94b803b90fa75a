/*
 * Row for one past contest: it inflates its layout into itself and fills in the name and the end
 * date, with the date wrapped in the lang_garecucina_enddate2 format string.
 */
package it.ixriro.bimbyapp2.garecucina;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import it.ixriro.bimbyapp2.R;

public class GaraPassataView extends FrameLayout {
    public GaraPassataView(Context context, String nome, String enddate) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.fragment_garecucina1_passate, this, true);
        TextView txt_nome = findViewById(R.id.txt_nome);
        TextView txt_data = findViewById(R.id.txt_data);

        txt_nome.setText(nome);
        txt_data.setText(context.getString(R.string.lang_garecucina_enddate2, enddate));
    }
}
