/*
 * Supplies the four recipe tabs (info, ingredients, procedure, comments) to a ViewPager and builds
 * each page view from the recipe JSON on demand. Pages are identified by their Integer position:
 * instantiateItem returns it and isViewFromObject maps it back to the matching view field. When a
 * page is destroyed, its state is saved into a Bundle that is handed to the next view built for
 * that position; destroyAll drops every view and state. setData must come before any page is
 * built, since getCount is 0 until then and instantiateItem reads datiRicetta.
 */
package it.ixriro.bimbyapp2.ricetta;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.WrapperActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabAdapter extends PagerAdapter {

    private WrapperActivity wrapper;

    private TabInfoView tab_info;
    private TabIngredientiView tab_ingredienti;
    private TabProcedimentoView tab_procedimento;
    private TabCommentiView tab_commenti;

    private JSONObject datiRicetta=null;

    /**
     * Id of the comment the comments tab scrolls to, or -1 for none.
     */
    private int idcommentoscroll=-1;

    /**
     * Each Bundle holds the state saved when that tab was last destroyed and is passed to its next
     * view; null means the view starts fresh.
     */
    private Bundle tab_info_state=null;
    private Bundle tab_ingredienti_state=null;
    private Bundle tab_procedimento_state=null;
    private Bundle tab_commenti_state=null;

    TabAdapter(WrapperActivity wrapper){
        super();
        this.wrapper=wrapper;
    }

    /**
     * Captures the comments tab state while its view still exists, so a later view for position 3
     * can restore it.
     */
    public void saveCommentState(){
        if(tab_commenti!=null){
            tab_commenti_state=tab_commenti.saveState();
        }
    }

    public void destroyAll(){
        tab_info=null;
        tab_ingredienti=null;
        tab_procedimento=null;
        tab_commenti=null;
        if(tab_info_state!=null){
            tab_info_state.clear();
            tab_info_state=null;
        }
        if(tab_ingredienti_state!=null){
            tab_ingredienti_state.clear();
            tab_ingredienti_state=null;
        }
        if(tab_procedimento_state!=null){
            tab_procedimento_state.clear();
            tab_procedimento_state=null;
        }
        if(tab_commenti_state!=null){
            tab_commenti_state.clear();
            tab_commenti_state=null;
        }
    }

    public void setData(JSONObject datiRicetta){
        setData(datiRicetta,-1);
    }

    /**
     * notifyDataSetChanged moves getCount from 0 to 4, so the pager then builds its pages.
     */
    public void setData(JSONObject datiRicetta,int idcommentoscroll){
        this.datiRicetta=datiRicetta;
        this.idcommentoscroll=idcommentoscroll;
        notifyDataSetChanged();
    }

    public CharSequence getPageTitle(int position){
        if(position==0){
            return wrapper.getResources().getString(R.string.lang_ricetta_tab_info);
        }else if(position==1){
            return wrapper.getResources().getString(R.string.lang_ricetta_tab_ingredienti);
        }else if(position==2){
            return wrapper.getResources().getString(R.string.lang_ricetta_tab_procedimento);
        }else if(position==3){
            return wrapper.getResources().getString(R.string.lang_ricetta_tab_commenti);
        }else{
            return "???";
        }
    }

    public Object instantiateItem(ViewGroup container,int position){
        if(position==0){
            tab_info=new TabInfoView(wrapper,datiRicetta,tab_info_state);
            container.addView(tab_info);
        }else if(position==1){
            // optJSONArray yields null when "ingredienti" is missing or not an array, and that
            // null is passed on as is.
            JSONArray tab_ingredienti_data=datiRicetta.optJSONArray("ingredienti");
            tab_ingredienti=new TabIngredientiView(wrapper,tab_ingredienti_data,tab_ingredienti_state);
            container.addView(tab_ingredienti);
        }else if(position==2){
            JSONArray tab_procedimento_data=new JSONArray();
            //riformatta il testo del procedimento
            try {
                JSONArray procedimento = datiRicetta.getJSONArray("procedimento");
                // Steps are numbered from 1, and a bracketed note resets the counter. For example,
                // ["Tritare", "[Salsa]", "Mescolare", " "] becomes num 1 type 75, then num -1 type
                // 70 "Salsa", then num 1 type 75; the blank entry is skipped.
                int progessivo=1;
                for(int i=0;i<procedimento.length();i++){
                    String testoOrig=procedimento.getString(i);
                    if(testoOrig!=null){
                        String testoTrim=testoOrig.trim();
                        if(testoTrim.length()>0){
                            String firstChar=testoTrim.substring(0,1);
                            JSONObject obj=new JSONObject();
                            if("[".equals(firstChar)){
                                //è un nota
                                obj.put("num",-1);
                                // Removes every square bracket in the text, not only the outer
                                // pair.
                                String senzaParentesi=testoTrim.replaceAll("[\\[\\]]","");
                                obj.put("text",senzaParentesi);
                                obj.put("type",70);
                                //resetta il contatore
                                progessivo=1;
                            }else{
                                obj.put("num",progessivo);
                                obj.put("text",testoTrim);
                                obj.put("type",75);
                                //incrementa per ogni voce di procedimento, escluso i tag
                                progessivo++;
                            }
                            tab_procedimento_data.put(obj);
                        }
                    }
                }
            } catch (JSONException e) {
                Log.i("BimbyLogTag","errore nella riformattazione dei passi",e);
            }

            //aggiungo una etichetta e i prodotti di Amazon, se ci sono
            JSONArray amazonItems=datiRicetta.optJSONArray("amazonItems");
            // The label uses type 70 like a note but has no num. The product objects are taken
            // from datiRicetta itself, so "type" is written into the recipe data.
            if(amazonItems!=null&&amazonItems.length()>0) {
                try {
                    //etichetta
                    JSONObject objLabAmazon = new JSONObject();
                    objLabAmazon.put("text", wrapper.getString(R.string.lang_ricetta_label_amazon));
                    objLabAmazon.put("type", 70);
                    tab_procedimento_data.put(objLabAmazon);
                    for (int i = 0; i < amazonItems.length(); i++) {
                        JSONObject obj_nuovo = amazonItems.getJSONObject(i);
                        obj_nuovo.put("type", 90);
                        tab_procedimento_data.put(obj_nuovo);
                    }
                }catch(JSONException e){
                    Log.i("BimbyLogTag", "errore nella riformattazione amazonItems", e);
                }
            }

            //aggiungo una etichetta e gli articoli collegati, se ci sono
            JSONArray articoliCollegati=datiRicetta.optJSONArray("articoliCollegati");
            if(articoliCollegati!=null&&articoliCollegati.length()>0){
                try {
                    //etichetta
                    JSONObject objLabAmazon = new JSONObject();
                    objLabAmazon.put("text", wrapper.getString(R.string.lang_ricetta_label_articoli));
                    objLabAmazon.put("type", 70);
                    tab_procedimento_data.put(objLabAmazon);
                    //articoli
                    for (int i = 0; i < articoliCollegati.length(); i++) {
                        JSONObject obj_nuovo = articoliCollegati.getJSONObject(i);
                        obj_nuovo.put("type", 100);
                        tab_procedimento_data.put(obj_nuovo);
                    }
                } catch (JSONException e) {
                    Log.e("BimbyLogTag", "errore nella riformattazione articoliCollegati", e);
                }
            }

            //tab passi
            tab_procedimento=new TabProcedimentoView(wrapper,tab_procedimento_data,tab_procedimento_state);
            container.addView(tab_procedimento);

        }else if(position==3){
            // Falls back to -1 when the recipe has no numeric id.
            int rid=datiRicetta.optInt("id",-1);
            tab_commenti=new TabCommentiView(wrapper,rid,idcommentoscroll,tab_commenti_state);
            container.addView(tab_commenti);
        }
        // The Integer position is the page key that ViewPager passes back to isViewFromObject and
        // destroyItem.
        return position;
    }

    public boolean isViewFromObject(View view,Object object){
        int index=((Integer)object).intValue();
        if(index==0){
            return view==tab_info;
        }else if(index==1){
            return view==tab_ingredienti;
        }else if(index==2){
            return view==tab_procedimento;
        }else if(index==3){
            return view==tab_commenti;
        }else{
            return false;
        }
    }

    public void destroyItem(ViewGroup container,int position,Object object){
        if(position==0){
            // Expects the view for this position to exist; its state is saved before removal so
            // the next instantiateItem can restore it.
            tab_info_state=tab_info.saveState();
            container.removeView(tab_info);
            tab_info=null;
        }else if(position==1){
            tab_ingredienti_state=tab_ingredienti.saveState();
            container.removeView(tab_ingredienti);
            tab_ingredienti=null;
        }else if(position==2){
            tab_procedimento_state=tab_procedimento.saveState();
            container.removeView(tab_procedimento);
            tab_procedimento=null;
        }else if(position==3){
            tab_commenti_state=tab_commenti.saveState();
            container.removeView(tab_commenti);
            tab_commenti=null;
        }
    }

    /**
     * Always four fixed pages once data is set, so positions 0 to 3 cover every case above.
     */
    public int getCount(){
        if(datiRicetta==null){
            return 0;
        }else{
            return 4;
        }
    }

    public JSONObject getData(){
        return datiRicetta;
    }

}
