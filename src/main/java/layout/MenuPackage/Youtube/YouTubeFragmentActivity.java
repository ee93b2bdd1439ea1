/*
 * Shows one video, picked by the id in the launching intent, in an embedded fragment, with a
 * window title and a tinted description for it. onCreate sets the background first, then reads the
 * id and passes it to the fragment, then sets the title and description. The title and description
 * both use videoId, so they must come after the extra is read. When the intent carries no id,
 * videoId keeps its initial value and no video is handed to the fragment.
 */
package layout.MenuPackage.Youtube;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.syvator.syvator.R;

import layout.Data;

public class YouTubeFragmentActivity extends AppCompatActivity
{
    /**
     * Extra key that the list fragments use when they start this activity with a video id.
     */
    public static final String KEY_VIDEO_ID = "KEY_VIDEO_ID";
    String videoId = "";
    TextView textViewDescription;
    Drawable drawableBackground;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_fragment);

        // ifResourcesExist fills drawableBackground as a side effect, so the call has to come
        // before the field is read; when the lookup fails, the default background drawable is used
        // instead.
        if(ifResourcesExist())
            getWindow().getDecorView().setBackground(drawableBackground);
        else
            getWindow().getDecorView().setBackground(getResources().getDrawable(R.drawable.background));

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(KEY_VIDEO_ID))
        {
            videoId = extras.getString(KEY_VIDEO_ID);
            // Relies on the layout holding a YouTubeFragment under this id; the cast fails for any
            // other fragment type.
            YouTubeFragment youTubeFragment = (YouTubeFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_youtube);
            youTubeFragment.setVideoId(videoId);
        }

        setTitleOfWindow();

        Data dataClass = new Data();
        textViewDescription = findViewById(R.id.elements_desc_for_yt);
        textViewDescription.setTextColor(Data.color);
        textViewDescription.setText(dataClass.setDescription(videoId,this));
    }

    /**
     * Returns true only when the resource id stored in Data resolves; on NotFoundException it
     * returns false and leaves drawableBackground null.
     */
    public boolean ifResourcesExist()
    {
        Resources resources = getResources();
        drawableBackground = null;
        boolean resourcesExist = false;
        try
        {
            drawableBackground = resources.getDrawable(Data.backgroundForFragmentAndActivity);
            resourcesExist = true;
        }
        catch (Resources.NotFoundException e)
        {
        }

        return resourcesExist;
    }

    public void setTitleOfWindow()
    {
        // Only the first entry of each list is checked, so any other id keeps the window's default
        // title.
        if(videoId.equals(Data.warmUpVideoList[0]))
            setTitle(getString(R.string.warmup));
        else if(videoId.equals(Data.howToStartVideoList[0]))
            setTitle(getString(R.string.tp_howtostart));
    }

}
