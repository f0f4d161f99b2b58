package com.app.classera.serverside.connection.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

//مسؤلة التأكد من اتصال الهاتف بالشبكة

public class Connection {

    //المتغير الخاص بحفظ الواجهة المنادية
    static Context context;

    //الابنية

    public Connection(Context c){
        context = c;
    }

    //التوابع

    //التأكد من اتصال الجهاز بالانترنت او لا
    public static boolean isOnline() {

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean yy;

        //التأكد
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) yy = true;
        else {
            yy = false;
            Log.v("Connection", "Internet Connection Not Present");
        }

        return yy;
    }
}
