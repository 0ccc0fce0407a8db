/*
 * Main screen of the live wallpaper app: it sizes its layout from the display, offers a button
 * that opens the system live-wallpaper picker for this app's service and, when connectivity was
 * detected at creation, loads a banner ad and two XML app catalogs over Volley. The first catalog
 * fills the static featuredApps list, which is shown as four tiles in the exit dialog. Its
 * response triggers the second request, whose entries go into AppLists.apps and feed the
 * horizontal RecyclerView through AppAdapter. Both catalogs are filtered against the
 * user-installed package list gathered in initViews, so that list is built before any request is
 * queued. The connected flag is read once in onCreate and decides back-press behaviour, menu
 * actions and which listeners are installed.
 */
package com.midevex.naturelivewallpaper;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class FirstActivity1 extends AppCompatActivity {

    /**
     * Display size in pixels, shared statically. It is set in onCreate and again in exit(), and
     * AppAdapter reads screenWidth to size each tile.
     */
    public static int screenWidth;
    public static int screenHeight;
    static String firstXmlUrl = "http://catalog.example/lwp2.xml";
    /**
     * Points at the most recently initialised activity; assigned in initViews.
     */
    public static FirstActivity1 instance;
    /**
     * One shared pulse animation, built in initViews and started on every exit-dialog tile, so
     * exit() depends on initViews having run first.
     */
    public static Animation pulseAnimation ;
    /**
     * Package names of non-system installed apps, rebuilt in initViews. loadUndowloadedApp checks
     * catalog entries against this list.
     */
    static ArrayList<String> installedPackageNames = new ArrayList<String>();
    /**
     * Entries from the first catalog; the exit dialog uses only the first four, and only when at
     * least four are present.
     */
    public static ArrayList<AppInfo> featuredApps = new ArrayList<AppInfo>();
    float rotationStart = 0, rotationEnd = 360;
    RelativeLayout setWallpaperLayout, mainLayout;
    RecyclerView appRecyclerView;
    Context appContext;
    public int widthPixels, heightPixels;
    NetworkChecker internetChecker;
    Toolbar toolbar;
    boolean connected;
    ArrayList<String> packageNames = new ArrayList<>();
    public String secondXmlUrl = "http://catalog.example/apps.xml";
    Random random = new Random();
    /**
     * 0 while waiting for the first catalog and 1 for the second. onResponse branches on it to
     * decide where parsed entries go and whether to read the label tag.
     */
    int loadStage = 0;
    private Dialog exitDialog;
    private int dialogWidth;
    private int dialogHeight;
    /**
     * Created lazily by the first request and reused by the chained second one; it stays null when
     * offline and is stopped in onDestroy.
     */
    RequestQueue requestQueue;


    /**
     * Returns the text of the first child of the first descendant with the given tag, so
     * <name>Foo</name> gives "Foo". If the tag is missing or empty, item(0) is null and a
     * NullPointerException reaches the catch in onResponse, which then drops that whole catalog.
     */
    private String getTagValue(String tag, Element element) {


        NodeList nodeList = element.getElementsByTagName(tag).item(0).getChildNodes();

        Node node = nodeList.item(0);

        return node.getNodeValue();

    }

    /**
     * True when the FLAG_SYSTEM bit is set, which covers preinstalled apps, including ones the
     * user has updated.
     */
    private boolean isSystemApp(PackageInfo info) {

        return (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;

    }

    /**
     * Builds the screen: it inflates the layout, measures the display, collects installed
     * packages, prepares the pulse animation and sizes views. Only if connected is already true
     * does it start the catalog chain and the banner ad, so it has to run after onCreate sets that
     * flag.
     */
    private void initViews() {
        setContentView(R.layout.mainactivity1);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        heightPixels = displayMetrics.heightPixels;
        widthPixels = displayMetrics.widthPixels;

        mainLayout = (RelativeLayout) findViewById(R.id.mainView);
        instance = this;

        // Gathered before any catalog request is queued, so the filter in loadUndowloadedApp
        // always sees the current list.
        installedPackageNames = getInstalledPackageNames();


        // Scales from full size to 90% around the view centre. With 300 ms, infinite repeats and
        // REVERSE mode, the view shrinks and grows back continuously, one full pulse every 600 ms.
        pulseAnimation = new ScaleAnimation(
                1, 0.9f, 1, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
        );

        pulseAnimation.setDuration(300);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        RelativeLayout lay = (RelativeLayout) findViewById(R.id.aboverel);
        // The top area takes half the screen height, for example 960 px on a 1920 px display.
        lay.getLayoutParams().height=heightPixels/2;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setWallpaperLayout = (RelativeLayout) findViewById(R.id.setwallpaper);
        // The wallpaper button is half the screen width and an eighth of it high, for example 540
        // x 135 px on a screen 1080 px wide.
        setWallpaperLayout.getLayoutParams().height = widthPixels/8;
        setWallpaperLayout.getLayoutParams().width = widthPixels/2;
        appRecyclerView = (RecyclerView) findViewById(R.id.app_recyclerview);
        // One span in horizontal orientation gives a single scrolling row.
        appRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        appRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, appRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {

                // The position indexes AppLists.apps, the same list AppAdapter binds, so a tap
                // opens the app whose tile was touched.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppLists.apps.get(position).getAppUrl())));


            }

            @Override

            public void onLongClick(View view, int position) {

            }
        }));


        // Nothing is fetched when offline at creation, so featuredApps and the app row stay empty
        // for the life of this activity.
        if (connected) {
            xmlParsingUsingVolley(firstXmlUrl);

            loadBannerAd();
        }
        if (connected) {
            RelativeLayout  relmoreapp = (RelativeLayout) findViewById(R.id.moreAppLayout);
            relmoreapp.setVisibility(View.VISIBLE);
           TextView moreapp= (TextView)findViewById(R.id.textShowMoreApps);
           moreapp.setVisibility(View.VISIBLE);
        }
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);


        setWallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the system to preview this app's LiveWalpaperService directly. If that
                // launch throws, the catch opens the generic live wallpaper chooser instead.
                try {

                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(FirstActivity1.this, LiveWalpaperService.class));
                    startActivity(intent);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    startActivity(intent);

                }


            }
        });



    }

    /**
     * Shrinks the banner spacer to 5 dp, reveals the banner container and adds a BANNER-size
     * AdView built in code, with its unit id taken from resources. Any exception, such as a
     * missing view, is swallowed, so the screen still loads without an ad.
     */
    private void loadBannerAd() {
        try {
            RelativeLayout bspace=(RelativeLayout)findViewById(R.id.bannerspace);
            bspace.getLayoutParams().height= SpalshActivity.dpToPx(5);
            LinearLayout lay=(LinearLayout)findViewById(R.id.bannerlinear);
            lay.setVisibility(View.VISIBLE);
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));
            FrameLayout adContainer = (FrameLayout) findViewById(R.id.banner);
            adContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            Log.e("ban","Loading..."+adRequest);
        }catch (Exception e){

        }

    }

    /**
     * Lists every installed package and keeps the names of those without FLAG_SYSTEM, that is,
     * apps the user installed.
     */
    private ArrayList<String> getInstalledPackageNames() {
        ArrayList<String> packageNames = new ArrayList<>();

        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            boolean isSystemPackage = isSystemApp(p);
            if (!isSystemPackage) {
                String appName = p.packageName;

                Log.e("       PackageName   ", " info  " + appName);

                packageNames.add(appName);

            }

        }


        return packageNames;

    }

    /**
     * Keeps the catalog entries whose package, taken from the app URL, is not in
     * installedPackageNames. The package is the text after the first '=' and before any second
     * one: 'x?id=a.b' splits into 'x?id' and 'a.b', giving 'a.b'. A URL with no '=' throws
     * ArrayIndexOutOfBoundsException, which onResponse catches. An empty input returns an empty
     * list.
     */
    public static ArrayList<AppInfo> loadUndowloadedApp(ArrayList<AppInfo> apps) {


        ArrayList<AppInfo> unDownLoadedApps = new ArrayList<AppInfo>();
        if (apps.size() > 0) {
            for (int i = 0; i < apps.size(); i++) {
                String[] parsedUrl = apps.get(i).getAppUrl().split("=");
                String packageName = parsedUrl[1];
                Log.e("info ", "URl==>" + packageName);
                if (!installedPackageNames.contains(packageName)) {

                    unDownLoadedApps.add(apps.get(i));
                }
            }

        }
        return unDownLoadedApps;
    }

    /**
     * Builds and shows the exit dialog, sizing every part from the display. On a 1080 x 1920
     * screen, dialogWidth is 1080 - 108 = 972 and dialogHeight is 1920 - 80 = 1840; the examples
     * below use those values.
     */
    public void exit() {
        exitDialog = new Dialog(FirstActivity1.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.newexit);



        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        dialogWidth = screenWidth - (screenWidth / 10);
        dialogHeight =screenHeight - (screenHeight/24);


        LinearLayout  ln21 = (LinearLayout) exitDialog.findViewById(R.id.exitlinear);
        ViewGroup.LayoutParams params = ln21.getLayoutParams();

        // 1840 / 1.3 = 1415.38, truncated to 1415.
        params.height = (int) (dialogHeight / 1.3);

        LinearLayout  linear442 = (LinearLayout) exitDialog.findViewById(R.id.linear442);
        linear442.getLayoutParams().width =dialogWidth;
        ViewGroup.LayoutParams layoutParams = linear442.getLayoutParams();
        // Integer division runs before the multiply: 1840 / 10 = 184, plus (int)(153 * 4.5) = 688,
        // gives 872.
        layoutParams.height = (dialogHeight/10) + (int)(dialogHeight / 12 * 4.5);

        LinearLayout  linear22 = (LinearLayout) exitDialog.findViewById(R.id.linear22);
        linear22.getLayoutParams().width =dialogWidth;
        // 1840 / 12 = 153, and 153 * 6 gives 918.
        linear22.getLayoutParams().height = dialogHeight/12*6;

        RelativeLayout  real12 = (RelativeLayout) exitDialog.findViewById(R.id.real12);
        real12.getLayoutParams().width = dialogWidth;
        ViewGroup.LayoutParams params1 = real12.getLayoutParams();
        // 1840 / 15 = 122, and 122 * 1.5 gives 183; the next row gets the same height.
        params1.height = (int) ((dialogHeight / 15) * 1.5);

        RelativeLayout  real22 = (RelativeLayout) exitDialog.findViewById(R.id.real22);
        real22.getLayoutParams().width = dialogWidth;
        ViewGroup.LayoutParams params2 = real22.getLayoutParams();
        params2.height = (int) ((dialogHeight / 15) * 1.5);

        ImageView imageOne = (ImageView) exitDialog.findViewById(R.id.firstImage);
        // Each of the four tiles is a square a third of the dialog width less 20 px: 972 / 3 - 20
        // = 304.
        imageOne.getLayoutParams().width = (dialogWidth / 3) - 20;
        imageOne.getLayoutParams().height = (dialogWidth / 3) - 20;
        ImageView imageTwo = (ImageView) exitDialog.findViewById(R.id.secondImage);
        imageTwo.getLayoutParams().width = (dialogWidth / 3) - 20;
        imageTwo.getLayoutParams().height = (dialogWidth / 3) - 20;
        ImageView imageThree = (ImageView) exitDialog.findViewById(R.id.thirdImage);
        imageThree.getLayoutParams().width = (dialogWidth / 3) - 20;
        imageThree.getLayoutParams().height = (dialogWidth / 3) - 20;
        ImageView imageFour = (ImageView) exitDialog.findViewById(R.id.fourthImage);
        imageFour.getLayoutParams().width = (dialogWidth / 3) - 20;
        imageFour.getLayoutParams().height = (dialogWidth / 3) - 20;
        Button buttonExit = (Button) exitDialog.findViewById(R.id.exitImage);
        // Both buttons are a quarter of the dialog width wide and a sixth of it high: 243 x 162 at
        // a dialog width of 972.
        buttonExit.getLayoutParams().width = dialogWidth / 4;
        buttonExit.getLayoutParams().height = dialogWidth / 6;
        Button buttonCancel = (Button) exitDialog.findViewById(R.id.cancelImage);
        buttonCancel.getLayoutParams().width = dialogWidth / 4;
        buttonCancel.getLayoutParams().height = dialogWidth / 6;

        // All four tiles share the one static pulseAnimation instance.
        imageOne.startAnimation(pulseAnimation);
        imageTwo.startAnimation(pulseAnimation);
        imageThree.startAnimation(pulseAnimation);
        imageFour.startAnimation(pulseAnimation);

        TextView textOne = (TextView)exitDialog.findViewById(R.id.firstText);
        TextView textTwo = (TextView)exitDialog.findViewById(R.id.secondText);
        TextView textThre = (TextView)exitDialog.findViewById(R.id.thirdText);
        TextView textFour = (TextView)exitDialog.findViewById(R.id.fourthText);

        // With fewer than four featured apps, the tiles keep the text and images from the layout.
        if (featuredApps != null && featuredApps.size() >= 4) {

            textOne.setText(featuredApps.get(0).getAppName());
            textTwo.setText(featuredApps.get(1).getAppName());
            textThre.setText(featuredApps.get(2).getAppName());
            textFour.setText(featuredApps.get(3).getAppName());
        }

        if (featuredApps != null && featuredApps.size() >= 4) {
            Glide.with(this).load(featuredApps.get(0).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(imageOne);
            Glide.with(this).load(featuredApps.get(1).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(imageTwo);
            Glide.with(this).load(featuredApps.get(2).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(imageThree);
            Glide.with(this).load(featuredApps.get(3).getImgUrl().toString()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(imageFour);
            imageOne.startAnimation(pulseAnimation);
            imageTwo.startAnimation(pulseAnimation);
            imageThree.startAnimation(pulseAnimation);
            imageFour.startAnimation(pulseAnimation);

        }

        // Tile clicks are wired only when connected and four apps are present. Each handler checks
        // the list size again at click time before indexing.
        if (connected && featuredApps != null && featuredApps.size() >= 4) {
            imageOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (featuredApps != null && featuredApps.size() >= 1) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(0).getAppUrl())));
                    }
                }
            });
            imageTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (featuredApps != null && featuredApps.size() >= 2) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(1).getAppUrl())));
                    }
                }
            });
            imageThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (featuredApps != null && featuredApps.size() >= 3) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(2).getAppUrl())));
                    }
                }
            });
            imageFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (featuredApps != null && featuredApps.size() >= 4) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(3).getAppUrl())));
                    }
                }
            });

        }

        // Cancel only closes the dialog, while Exit below also finishes the activity.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exitDialog.dismiss();

            }
        });

        buttonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                FirstActivity1.this.finish();
            }
        });


        // Not cancelable, so the back key and outside touches leave it open; only the two buttons
        // close it.
        exitDialog.setCancelable(false);
        exitDialog.show();
    }


    /**
     * Shows an alert saying the action needs internet, and both of its buttons simply dismiss it.
     * On Lollipop and later it uses the platform Material alert theme.
     */
    public void no_Internet_Dialouge() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(FirstActivity1.this,
                    android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(FirstActivity1.this);
        }

        builder.setMessage("Sorry No Internet Connection please try again later")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

        builder.create();

        builder.show();
    }

    /**
     * When connected, the back key opens the exit dialog instead of leaving; when offline it
     * finishes at once.
     */
    @Override
    public void onBackPressed() {
        if (connected) {
            exit();
        } else {
            FirstActivity1.this.finish();
        }

    }

    /**
     * connected must be computed before initViews, which reads it to decide whether to fetch
     * catalogs and ads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        internetChecker = new NetworkChecker(this);
        connected = internetChecker.isConnectingToInternet();

        initViews();
        appContext = FirstActivity1.this;
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        // Replaces the resource-based values with the default display's metrics. AppAdapter binds
        // only after the second catalog response arrives, so it reads these values.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued catalog requests are not processed
        // after the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }


    /**
     * Every handled item breaks and then returns the superclass result. The store links and the
     * privacy screen open only when connected; otherwise the no-internet alert is shown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        switch (item.getItemId()) {
            case R.id.moreapps:
                if (connected) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
                    startActivity(intent);
                } else {
                    no_Internet_Dialouge();
                }

                break;


            case R.id.like:

                if (connected) {
                    // Opens this app's own store page, built from its package name.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName())));


                } else {
                    no_Internet_Dialouge();
                }
                break;

            case R.id.privacy:
                if (connected) {
                    try {
                        Intent i=new Intent(FirstActivity1.this, PrivacyActivity.class);
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    no_Internet_Dialouge();
                }

                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Queues a GET for the URL and parses the reply as XML when it is delivered. Each <app>
     * element becomes an AppInfo built from its name, url and image tags, plus label at the second
     * stage. Any parse or lookup exception drops that response, and request errors are ignored, so
     * a failure at stage 0 also means the second catalog is never requested.
     */
    public void xmlParsingUsingVolley(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            ArrayList<AppInfo> retrievedApps = new ArrayList<>();
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            // Entity references in the downloaded catalog are left unexpanded.
                            factory.setExpandEntityReferences(false);
                            DocumentBuilder builder = factory.newDocumentBuilder();
                            InputSource inputSource = new InputSource();
                            inputSource.setCharacterStream(new StringReader(response));
                            Document document = builder.parse(inputSource);
                            NodeList list = document.getElementsByTagName("app");

                            AppInfo model;
                            retrievedApps.clear();
                            for (int i = 0; i < list.getLength(); i++) {

                                Element element = (Element) list.item(i);
                                model = new AppInfo();

                                model.setAppName(getTagValue("name", element));
                                model.setAppUrl(getTagValue("url", element));
                                model.setImgUrl(getTagValue("image", element));
                                // Only the second catalog's entries are read for a label tag, so a
                                // first-catalog entry without one does not abort parsing.
                                if (loadStage == 1) {
                                    model.setLabel(getTagValue("label", element));
                                }

                                retrievedApps.add(model);

                            }

                            ArrayList<AppInfo> filteredData = loadUndowloadedApp(retrievedApps);


                            switch (loadStage) {
                                case 0:
                                    // Featured apps favour uninstalled ones but need at least four
                                    // for the exit dialog. If only three of ten entries are
                                    // uninstalled, all ten raw entries are used instead.
                                    if (filteredData.size() >= 4) {
                                        featuredApps.addAll(filteredData);
                                    } else {
                                        featuredApps.addAll(retrievedApps);
                                    }
                                    // Incremented before the second request so that its response
                                    // takes case 1.
                                    loadStage++;
                                    xmlParsingUsingVolley(secondXmlUrl);
                                    break;

                                case 1:
                                    // Here every uninstalled entry is kept, with no minimum count;
                                    // an empty result gives an empty row.
                                    AppLists.apps.addAll(filteredData);
                                    // The adapter is attached only now, so the row stays empty
                                    // until the second catalog has been parsed.
                                    appRecyclerView.setAdapter(new AppAdapter());
                                    break;

                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // request errors are not handled
                        if (error instanceof TimeoutError) {
                        } else if (error instanceof NoConnectionError) {
                        }

                    }
                });
        // Created once and shared by both stages of the chain.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(stringRequest);

    }

    /**
     * Adapter for the horizontal app row. It reads AppLists.apps directly rather than keeping its
     * own copy.
     */
    public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

        @Override
        public int getItemCount() {
            return AppLists.apps.size();
        }

        @Override
        public void onBindViewHolder(final AppViewHolder holder, final int position) {

            // The icon is a square a fifth of the screen width, for example 216 px at 1080, and
            // the name is held to the same width.
            holder.imageView.getLayoutParams().height=screenWidth/5;
            holder.imageView.getLayoutParams().width=screenWidth/5;
            holder.nameText.getLayoutParams().width=screenWidth/5;

            Log.e("Info", "Info ==>" + (screenWidth / 3) + AppLists.apps.get(position).getImgUrl());
            Glide.with(FirstActivity1.this).load(AppLists.apps.get(position).getImgUrl()).placeholder(R.drawable.ic_stub).error(R.drawable.ic_stub).into(holder.imageView);
            holder.nameText.setText(AppLists.apps.get(position).getAppName());

        }

        /**
         * Inflates one item without attaching it to the parent, because RecyclerView attaches it
         * itself.
         */
        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;
            try {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_adapter, parent, false);


            } catch (Exception e) {
                Log.e("Info", "Info ==>" + e.getMessage());
                v = null;
            }

            return new AppViewHolder(v);
        }


        /**
         * Holds the name and icon views, which are looked up once per inflated item.
         */
        public class AppViewHolder extends RecyclerView.ViewHolder {

            TextView nameText;
            ImageView imageView;


            public AppViewHolder(View itemView) {
                super(itemView);

                nameText = (TextView) itemView.findViewById(R.id.txt);
                imageView = (ImageView) itemView.findViewById(R.id.img);

            }


        }

    }
}
