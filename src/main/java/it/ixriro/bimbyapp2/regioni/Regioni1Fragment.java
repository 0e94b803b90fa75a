/*
 * Shows Italian regions either as a tappable map or as a list loaded from the API, with two
 * buttons switching between the two panes. A map tap is scaled from on-screen pixels into the
 * 1024x1154 space the polygons were drawn in, then tested against each polygon in array order; the
 * first hit opens the "regioni2" fragment with that region's id and name. The polygons are built
 * once in onCreate, while the touch listener is reinstalled whenever the image's laid-out size
 * changes, because the scale depends on mapWidth and mapHeight. List data loads lazily: on the
 * first switch to the list, on resume while the list is shown without data, or on pull-to-refresh.
 */
package it.ixriro.bimbyapp2.regioni;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import it.ixriro.bimbyapp2.BaseFragment;
import it.ixriro.bimbyapp2.HelperBimby;
import it.ixriro.bimbyapp2.R;
import it.ixriro.bimbyapp2.RispostaBimbyAPI;
import it.ixriro.bimbyapp2.WrapperActivity;
import it.ixriro.bimbyapp2._componenti.StateButton;
import it.ixriro.bimbyapp2._utils.BorderItemDecoration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh listener so the pull gesture on swipeContainer calls onRefresh on this
 * fragment.
 */
public class Regioni1Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
{
    private TextView txt_info;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView recyclerView;
    private RegioniAdapter1 adapter = null;
    /**
     * Indexed by the REG_* constants and filled in onCreate; array order matters because the touch
     * loop stops at the first polygon containing the point.
     */
    private RegionePoligono[] regioni;         // aree cliccabili sulla mappa
    private WrapperActivity wrapper;
    private ImageView img_mappa;
    private ScrollView scroll_mappa;
    private View list;

    /**
     * Indexes into regioni, 0 to 19; each polygon's id is 200 plus its index, so REG_LIGURIA (19)
     * carries id 219.
     */
    public final int REG_UMBRIA = 0;
    public final int REG_VENETO = 1;
    public final int REG_TRENTINO = 2;
    public final int REG_SICILIA = 3;
    public final int REG_SARDEGNA = 4;
    public final int REG_PIEMONTE = 5;
    public final int REG_MOLISE = 6;
    public final int REG_MARCHE = 7;
    public final int REG_LOMBARDIA = 8;
    public final int REG_FRIULI = 9;
    public final int REG_EMILIA_ROMAGNA = 10;
    public final int REG_CAMPANIA = 11;
    public final int REG_CALABRIA = 12;
    public final int REG_BASILICATA = 13;
    public final int REG_PUGLIA = 14;
    public final int REG_VALLE_D_AOSTA = 15;
    public final int REG_ABRUZZO = 16;
    public final int REG_LAZIO = 17;
    public final int REG_TOSCANA = 18;
    public final int REG_LIGURIA = 19;

    // stato, mostro mappa (1) o listview (2)
    private int currentState = 1;

    // devo sapere le dimensioni effettive della mappa sullo schermo
    // per poter calcolare la scala delle coordinate da cui parte.
    private int mapWidth = -1;
    /**
     * Both stay -1 until the image gets a non-zero layout; as fragment fields they survive a new
     * view, which lets onCreateView reinstall the touch listener at once.
     */
    private int mapHeight = -1;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Requires the hosting activity to be a WrapperActivity, otherwise the cast throws; the
        // adapter and every later call use this reference.
        wrapper = (WrapperActivity) getActivity();
        // Created here rather than in onCreateView, so data already loaded survives a rebuilt
        // view, and the getData() == null checks in onResume and showList skip a second request.
        adapter = new RegioniAdapter1(wrapper);

        // definiamo le regioni italiane
        regioni = new RegionePoligono[20];

        // Analizzando l'immagine, leggo le coordinate dei vari poligoni che ho bisogno di cliccare.
        // I poligoni vengono salvati come stringhe di coordinate lineari: esempio "x1,y1,x2,y2,x3,y3"
        regioni[REG_UMBRIA] = new RegionePoligono(200,
                "Umbria",
                "502,402,507,403,509,414,518,410,528,422,539,420,557,481,561,477,569,487,575,483,578,488,572,509,558,516,554,513,539,524,532,533,525,544,522,541,523,536,516,537,516,528,505,526,494,510,488,514,477,505,480,498,479,497,473,496,472,457,473,454,482,452,495,439,494,436,482,420,485,414");

        // Every polygon string holds an even count of numbers, read as x,y pairs in the 1024x1154
        // source image.
        regioni[REG_VENETO] = new RegionePoligono(201,
                "Veneto",
                "503,274,513,260,544,180,530,156,513,163,496,136,502,128,490,109,520,70,495,61,458,85,451,105,465,114,458,130,435,144,421,141,407,171,393,173,377,164,364,193,376,225,411,254,439,261,461,253,481,251,493,262");

        regioni[REG_TRENTINO] = new RegionePoligono(202,
                "Trentino",
                "359,108,353,105,355,102,364,101,360,89,353,86,357,78,354,75,348,75,346,72,354,51,367,48,374,58,377,59,397,57,454,35,481,24,484,26,482,29,475,32,474,37,476,43,488,47,487,56,496,62,491,72,470,70,466,82,452,85,457,90,450,100,453,108,462,114,445,131,436,148,434,147,429,140,421,143,421,144,424,147,412,155,400,178,391,173,384,174,385,165,383,165,368,161,364,168,359,166,349,147");

        regioni[REG_SICILIA] = new RegionePoligono(203,
                "Sicilia",
                "792,965,802,968,801,970,792,990,769,1025,768,1047,763,1076,774,1078,777,1083,777,1085,774,1087,771,1085,771,1089,784,1101,782,1105,786,1107,786,1108,771,1146,768,1148,752,1141,741,1144,715,1136,691,1107,639,1097,581,1066,574,1058,552,1061,530,1033,532,1011,553,997,554,992,568,1009,583,995,584,990,604,985,610,998,621,995,647,1011,706,1001,724,987,741,982,757,988,763,983,764,971,769,975,769,979,773,979");

        // Only four corners, a plain rectangle, so any tap inside that box counts as this region,
        // including sea around the island.
        regioni[REG_SARDEGNA] = new RegionePoligono(204,
                "Sardegna",
                "165,655,312,655,312,929,165,929");

        regioni[REG_PIEMONTE] = new RegionePoligono(205,
                "Piemonte",
                "153,151,162,150,184,125,179,114,201,93,206,94,207,117,220,130,219,145,207,175,229,215,221,227,212,222,206,228,221,256,230,251,235,261,241,261,250,279,256,281,263,294,258,302,239,295,234,307,226,308,219,303,194,318,187,311,173,348,164,355,150,352,143,356,143,341,89,331,82,299,91,282,98,284,93,266,89,263,85,266,75,260,73,234,91,230,92,226,105,221,101,213,109,210,108,203,130,191,161,185");

        regioni[REG_MOLISE] = new RegionePoligono(206,
                "Molise",
                "704,562,734,574,729,594,735,598,734,601,726,607,721,606,717,610,725,625,700,640,670,639,670,637,670,630,655,628,654,637,649,637,639,630,646,605,654,605,660,598,659,587,662,586,676,590,678,596,689,592");

        regioni[REG_MARCHE] = new RegionePoligono(207,
                "Marche",
                "535,361,589,399,595,397,630,477,612,490,600,489,588,505,576,497,574,483,566,485,561,477,555,481,553,479,538,419,530,423,513,411,507,414,505,411,508,404,507,403,496,405,495,400,503,392,500,388,487,387,487,386,490,368,492,367,498,371,499,366,506,366,513,372,516,368,522,374,524,381,527,380,535,372");

        regioni[REG_LOMBARDIA] = new RegionePoligono(208,
                "Lombardia",
                "332,76,339,78,343,85,349,83,362,91,364,103,354,103,353,105,359,124,349,144,361,168,365,167,368,162,375,162,376,164,365,186,373,221,415,255,415,256,389,263,371,260,358,264,330,252,324,256,322,253,320,244,300,251,284,244,271,251,272,278,263,294,260,292,253,278,247,278,228,251,221,256,205,227,217,222,222,226,229,214,206,174,217,134,226,130,235,134,230,144,241,161,249,162,247,147,268,109,267,89,278,93,280,89,282,90,285,110,287,111,314,102,329,119,331,118,334,115,328,102,334,100,330,96,324,96,328,78");

        regioni[REG_FRIULI] = new RegionePoligono(209,
                "Friuli",
                "522,69,592,80,593,82,570,108,575,115,576,115,578,111,592,118,580,137,581,139,590,140,587,153,613,175,611,178,598,182,598,179,600,173,584,160,582,170,555,165,551,172,555,175,545,179,539,159,515,165,513,158,506,158,496,141,501,127,493,118,501,92");

        regioni[REG_EMILIA_ROMAGNA] = new RegionePoligono(210,
                "Emilia Romagna",
                "309,242,322,246,325,256,333,253,359,264,378,259,389,263,426,255,445,264,452,256,477,253,494,268,493,275,492,275,487,275,489,277,492,276,493,290,491,292,486,290,486,286,480,290,481,297,483,298,495,293,495,295,504,334,534,365,536,370,521,378,521,372,515,362,498,367,498,371,492,367,490,369,480,389,460,380,450,364,458,354,455,350,452,353,435,339,430,339,421,343,416,355,397,350,392,355,379,347,361,348,346,334,344,340,342,339,323,327,321,318,308,317,301,325,281,322,278,302,259,301,272,274,272,249,288,244,301,251");

        regioni[REG_CAMPANIA] = new RegionePoligono(211,
                "Campania",
                "636,714,622,652,639,626,700,636,728,623,772,666,776,681,762,689,766,702,785,736,803,750,789,775,767,783,696,755");

        regioni[REG_CALABRIA] = new RegionePoligono(212,
                "Calabria",
                "865,761,869,763,870,780,860,798,890,816,920,837,926,875,929,875,921,892,874,915,880,947,848,977,848,991,816,1007,806,1001,803,974,817,965,823,938,814,927,841,915,845,896,833,882,825,843,810,828,799,791,805,788,805,781,823,778,826,790,831,790,851,787,852,785,859,762");

        regioni[REG_BASILICATA] = new RegionePoligono(213,
                "Basilicata",
                "799,655,813,663,810,675,821,682,825,676,829,679,831,689,852,702,853,702,860,694,865,698,871,694,874,698,877,721,888,727,870,762,856,765,849,779,851,787,847,788,839,784,827,790,824,789,821,778,803,784,804,790,798,791,787,777,803,753,801,746,793,745,778,732,777,720,770,706,759,691,762,687,763,687,772,686,777,683,775,666,785,661,790,666");

        regioni[REG_PUGLIA] = new RegionePoligono(214,
                "Puglia",
                "803,566,816,572,819,585,796,606,842,637,903,658,973,691,973,692,972,696,977,694,1024,749,1014,785,981,765,969,735,939,736,913,728,920,720,923,719,921,715,902,715,888,727,875,719,871,694,870,694,863,698,855,696,852,702,830,688,826,676,823,682,810,675,808,659,798,656,790,666,783,663,765,662,746,645,733,640,736,634,717,612,718,609,723,604,726,607,733,600,734,597,728,593,735,574");

        regioni[REG_VALLE_D_AOSTA] = new RegionePoligono(215,
                "Valle d'aosta",
                "138,142,150,146,161,187,132,191,111,205,96,188,95,178,84,173,87,170,81,165,82,158,99,148,104,155,111,155,120,148,127,152");

        regioni[REG_ABRUZZO] = new RegionePoligono(216,
                "Abruzzo",
                "624,477,631,478,699,549,700,560,705,561,703,564,686,596,680,597,673,585,659,589,660,598,643,611,635,602,625,605,614,596,610,603,606,601,601,594,592,595,590,584,569,578,566,563,579,558,587,563,589,558,572,528,578,525,573,520,574,518,601,488,613,489");

        regioni[REG_LAZIO] = new RegionePoligono(217,
                "Lazio",
                "472,488,476,498,480,498,478,506,487,514,495,511,506,527,518,530,518,538,524,538,523,543,533,532,540,532,540,523,554,513,560,515,572,509,579,498,590,506,589,512,573,520,573,522,578,525,571,530,589,562,586,563,580,558,565,565,570,578,592,586,594,596,609,603,610,601,615,596,625,606,629,606,634,601,638,604,645,616,626,658,613,656,611,662,572,662,568,661,531,639,498,606,466,573,445,537,456,532,454,529,449,526,461,519,469,505,465,491,468,490");

        regioni[REG_TOSCANA] = new RegionePoligono(218,
                "Toscana",
                "309,315,322,319,324,327,344,340,346,339,346,333,348,334,391,355,398,349,416,355,422,343,433,338,450,353,456,350,450,364,462,382,474,382,481,389,497,387,503,392,484,424,495,437,493,442,474,455,479,478,464,493,467,507,449,526,449,528,456,531,417,533,413,540,406,532,412,530,414,529,415,522,395,497,379,491,380,478,364,479,359,476,359,475,344,414,341,379,298,326,298,325");

        // Last of the 20 slots; every slot must be filled because the touch loop calls contains on
        // each element without a null check.
        regioni[REG_LIGURIA] = new RegionePoligono(219,
                "Liguria",
                "243,294,254,301,280,304,281,322,294,319,326,360,295,407,128,376,142,356,150,352,165,355,173,348,186,311,194,318,223,303,226,308,236,305,239,295");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        wrapper.trackView("regioni1");     // analytics
        wrapper.setTitle("REGIONALI");
        View view = inflater.inflate(R.layout.fragment_regioni1, container, false);

        txt_info = view.findViewById(R.id.txt_info);
        img_mappa = view.findViewById(R.id.img_mappa);
        scroll_mappa = view.findViewById(R.id.scroll_mappa);
        list = view.findViewById(R.id.list);

        // quando ho le dimensioni della mappa richiamo initClickableMap()
        img_mappa.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                // The new size is taken from the layout bounds, not from the drawable, since taps
                // arrive in view pixels.
                int new_w = (right - left);
                int new_h = (bottom - top);
                Log.i("BimbyLogTag", "layout change: " + new_w + "x" + new_h);
                // Skips zero-size passes, such as the one before the first measure, and reruns
                // only on a real change; for example 0x0 is ignored, then 720x811 stores the size
                // and builds the listener, and a repeat 720x811 does nothing.
                if (new_w > 0 && new_h > 0 && (new_w != mapWidth || new_h != mapHeight))
                {
                    // la mappa cambia misura, aggiorno la view
                    mapWidth = new_w;
                    mapHeight = new_h;
                    initClickableMap();
                }
            }
        });

        // Covers a view rebuilt after the size was already known: if the new image lays out at the
        // same size, the check above fails, and without this call the new image would have no tap
        // handling.
        if (mapWidth > 0 && mapHeight > 0)
            initClickableMap();


        // Declared final so both click listeners can capture them and flip each other's active
        // state.
        final StateButton btn_mappa = view.findViewById(R.id.btn_mappa);
        final StateButton btn_elenco = view.findViewById(R.id.btn_elenco);
        btn_mappa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping the already active button does nothing, so the fade animations are not
                // restarted.
                if (currentState != 1)
                {
                    currentState = 1;
                    btn_mappa.setActive(true);
                    btn_elenco.setActive(false);
                    showMap();
                }
            }
        });
        btn_elenco.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same guard; showList also starts the data load when the adapter is still empty.
                if (currentState != 2)
                {
                    currentState = 2;
                    btn_mappa.setActive(false);
                    btn_elenco.setActive(true);
                    showList();
                }
            }
        });


        // swipe container, listener
        swipeContainer = view.findViewById(R.id.swipeContainer);
        // Called on pull-down; the color list only sets the spinner colors.
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


        // recycler
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(wrapper);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new BorderItemDecoration(wrapper));


        // voglio visualizzare la mappa o listview?
        if (currentState == 2)
        {
            // A new view has no animation running, so the saved pane is shown directly, without
            // the fades used by showMap and showList.
            btn_mappa.setActive(false);
            btn_elenco.setActive(true);
            scroll_mappa.setVisibility(View.GONE);
            list.setVisibility(View.VISIBLE);
        }
        else
        {
            btn_mappa.setActive(true);
            btn_elenco.setActive(false);
            scroll_mappa.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }

        return view;
    }

    private void initClickableMap()
    {
        // dimensione originale immagine: 1024x1154
        Log.i("BimbyLogTag", "dimensione originale da cui partono le coordinate: 1024x1154");
        Log.i("BimbyLogTag", "dimensione mappa su schermo: " + mapWidth + "x" + mapHeight);

        // scala per ridimensionare le coordinate
        // 1024x1154 -> mapWidth x mapHeight
        final float scale_x = 1024f / mapWidth;
        // Source size divided by displayed size, computed separately per axis; with the map shown
        // at 512x577 both factors are 2.0, so a tap at (250, 200) becomes (500, 400). This assumes
        // the picture fills the whole view bounds with no padding.
        final float scale_y = 1154f / mapHeight;
        Log.i("BimbyLogTag", "scale_x:" + scale_x + " scale_y:" + scale_y);

        // Replacing the listener drops the one built for the old size, so each tap uses the latest
        // scale_x and scale_y.
        img_mappa.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Hit testing only happens when the finger lifts; the listener returns true for
                // every event, including ACTION_DOWN, which Android needs to go on delivering the
                // rest of the gesture here.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP)
                {
                    // convert screen touch coordinate ---> image coordinate
                    double img_x = motionEvent.getX() * scale_x;
                    double img_y = motionEvent.getY() * scale_y;
                    // Packed as {x, y} in image coordinates, the form passed to contains.
                    double pp[] = {img_x, img_y};

                    // controllo regione per regione
                    for(int i = 0; i<regioni.length; i++)
                    {
                        // Where borders overlap, the region with the lower index wins, because of
                        // the break below; a tap outside all 20 polygons does nothing.
                        if(regioni[i].contains(pp))
                        {
                            // un poligono contiene le coordinate, lanciamo il click
                            gotoRegion(i);
                            break;
                        }
                    }


                }
                return true;
            }
        });
    }

    /**
     * Takes a regioni index, not a region id, and passes the id and the name to the next screen
     * through the bundle.
     */
    private void gotoRegion(int regione)
    {
        Bundle bundle = new Bundle();

        RegionePoligono r = regioni[regione];
        // The id goes in as a string, so Umbria at index 0 sends "200".
        bundle.putString("idregione", String.valueOf(r.getIdregione()));
        bundle.putString("nomeregione", r.getNome());
        Log.i("BimbyLogTag", "click su:" + r.getNome());
        wrapper.showFragment("regioni2", bundle);
    }

    @Override
    public void onRefresh()
    {
        // Reloads whichever pane is showing, so a refresh always fetches fresh data.
        loadJsonData();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // While the map is shown no request is made; a request happens only when the list is
        // visible and nothing has loaded yet, such as after a failed earlier load.
        if (adapter.getData() == null && currentState == 2)
            loadJsonData();
    }

    private void loadJsonData()
    {
        // Until the response arrives the list is hidden and the info text shows the loading
        // message; both callbacks start from this state.
        txt_info.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        txt_info.setText(R.string.lang_listview_loading);

        RispostaBimbyAPI callback = new RispostaBimbyAPI()
        {
            @Override
            public void successo(JSONObject risposta)
            {
                // estraggo l'array da dentro la busta
                JSONArray jsarray = null;
                try
                {
                    // getJSONArray throws if "data" is missing or is not an array; jsarray then
                    // stays null, goes to the adapter as null, and the empty-list branch below
                    // runs.
                    jsarray = risposta.getJSONArray("data");
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }

                adapter.setData(jsarray);
                // The spinner runs only when the load came from the pull gesture, so it is stopped
                // only in that case.
                if (swipeContainer.isRefreshing())
                    swipeContainer.setRefreshing(false);

                // nasconde i messaggi di errore se length > 0
                if (jsarray != null && jsarray.length() > 0)
                {
                    recyclerView.setVisibility(View.VISIBLE);
                    txt_info.setVisibility(View.GONE);
                }
                else
                {
                    // Lista vuota
                    recyclerView.setVisibility(View.GONE);
                    // txt_info is still visible from the start of loadJsonData, so only its text
                    // changes here.
                    txt_info.setText(R.string.lang_listview_empty);
                }
            }

            @Override
            public void errore()
            {
                // On failure the list stays hidden as set at the start and the loading text
                // becomes the error text; the adapter keeps whatever it held before.
                swipeContainer.setRefreshing(false);
                txt_info.setText(R.string.lang_listview_error);
            }
        };

        // The fragment's only API request; the response reaches the callback above, successo with
        // the parsed object or errore on failure.
        HelperBimby.callAPI(true, true, wrapper, "get", "regioni", callback, null, null);
    }

    // attiva mappa
    private void showMap()
    {
        // The map fades in while the list fades out; each listener makes sure its view is visible
        // when its fade starts, so the animation can be seen.
        Animation in = AnimationUtils.loadAnimation(wrapper, R.anim.fade_in);
        in.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                if (scroll_mappa.getVisibility() != View.VISIBLE)
                    scroll_mappa.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        Animation out = AnimationUtils.loadAnimation(wrapper, R.anim.fade_out);
        out.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // Keeps the list drawn during its fade-out even if it was somehow hidden, so the
                // fade is visible before it disappears.
                if (list.getVisibility() != View.VISIBLE)
                    list.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // GONE only after the fade, so the list stops taking space and touches once it can
                // no longer be seen.
                list.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        scroll_mappa.startAnimation(in);
        list.startAnimation(out);
    }

    // attiva listview, carica dati se mancanti
    private void showList()
    {
        // Loading starts before the fades, so the loading text set by loadJsonData is already
        // shown while the list fades in.
        if (adapter.getData() == null)
        {
            // dati non ancora presenti, li carico
            loadJsonData();
        }

        Animation in = AnimationUtils.loadAnimation(wrapper, R.anim.fade_in);
        in.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                if (list.getVisibility() != View.VISIBLE)
                    list.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        Animation out = AnimationUtils.loadAnimation(wrapper, R.anim.fade_out);
        out.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // The map must stay visible during its fade-out; only when it ends is it removed
                // below.
                if (scroll_mappa.getVisibility() != View.VISIBLE)
                    scroll_mappa.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // After this the map image takes no more taps until showMap makes it visible
                // again.
                scroll_mappa.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });
        // Both animations start together, so the two panes cross-fade in the same space.
        list.startAnimation(in);
        scroll_mappa.startAnimation(out);
    }

}
