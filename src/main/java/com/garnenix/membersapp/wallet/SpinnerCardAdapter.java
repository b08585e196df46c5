/*
 * Supplies the rows of the card-type spinner straight from NewWalletActivity's static
 * arrayCreditCardActive list. Its count and rows follow that list, so the activity calls
 * notifyDataSetChanged after refilling it. Each row shows the card name and an image loaded from
 * the entry's URL.
 */
package com.garnenix.membersapp.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.squareup.picasso.Picasso;

/*
 * adapter for spinner with cards images
 */
public class SpinnerCardAdapter extends BaseAdapter
{
    private final LayoutInflater inflater;

    public SpinnerCardAdapter(Context context)
    {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return NewWalletActivity.arrayCreditCardActive.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        // Inflates a new row on each call and fills it from the list entry at the same position.
        View v = inflater.inflate(R.layout.spinner_card_item, parent, false);

        TextView tv = v.findViewById(R.id.tvCard);
        ImageView img = v.findViewById(R.id.imgCard);

        tv.setText(NewWalletActivity.arrayCreditCardActive.get(position).getNameCreditCardActive());

        String imgCard = NewWalletActivity.arrayCreditCardActive.get(position).getImageCreditCardActive();

        // Picasso loads the image asynchronously into the row's ImageView.
        Picasso.get().load(String.valueOf(imgCard)).into(img);

        return v;
    }
}
