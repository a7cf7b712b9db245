/*
 * One page of a slide pager: it inflates a shared layout, shows one of two content blocks chosen
 * by the "POS-PAGE" argument, and starts YouTubeActivity when the play icon is tapped.
 */
package com.lordalia.doc.ui.fragment.passport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.doc.R;
import com.lordalia.doc.ui.youtubeplayer.YouTubeActivity;

public class ScreenSlidePageFragment extends Fragment implements View.OnClickListener {

    private int position;
    private View pageContent1;
    private View pageContent2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final ViewGroup fragmentView = (ViewGroup) inflater.inflate(R.layout.fragment_screen,
                container, false);
        pageContent1 = fragmentView.findViewById(R.id.page_content_1);
        pageContent2 = fragmentView.findViewById(R.id.page_content_2);
        fragmentView.findViewById(R.id.ivPlayVideo).setOnClickListener(this);
        // Without arguments, position keeps its default of 0, so the first content block is shown.
        if (getArguments() != null) {
            position = getArguments().getInt("POS-PAGE");
        }
        setContent();
        return fragmentView;
    }

    /**
     * Values other than 0 or 1 match no case, so both blocks keep whatever visibility the layout
     * defines.
     */
    private void setContent() {
        switch (position) {
            case 0:
                pageContent1.setVisibility(View.VISIBLE);
                pageContent2.setVisibility(View.GONE);
                break;
            case 1:
                pageContent1.setVisibility(View.GONE);
                pageContent2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Only the play icon registers this listener, so each click here launches the video activity.
     */
    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), YouTubeActivity.class));
    }
}
