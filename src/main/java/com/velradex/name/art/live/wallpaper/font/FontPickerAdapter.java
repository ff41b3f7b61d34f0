/*
 * Presents the same font list as a picker with a single highlighted choice. The adapter keeps a
 * list of asset file names from the "fonts/" folder, and binding draws each row's sample text in
 * its font and sets an accessibility label taken from the row index. Tapping a card stores that
 * index in selectedPosition, calls the OnFontPickListener and then refreshes the whole list, which
 * repaints one card with the clicked border and the others with the unclicked one.
 * setOnFontPickListener has to be called before the first tap, because the click handler calls the
 * listener without a null check.
 */
package com.velradex.name.art.live.wallpaper.font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velradex.name.art.live.wallpaper.R;

import java.util.ArrayList;

public class FontPickerAdapter extends RecyclerView.Adapter<FontPickerAdapter.PickerViewHolder> {

    private LayoutInflater inflater;
    /**
     * File names of the fonts inside the assets "fonts/" folder, in display order; the list object
     * is kept as passed in.
     */
    private ArrayList<String> fonts;

    Context context;
    /**
     * Row shown as chosen. Its value of 0 at construction means the first row is highlighted as
     * soon as the list appears.
     */
    int selectedPosition=0;

    public FontPickerAdapter(Context context, ArrayList<String> fonts){
        inflater = LayoutInflater.from(context);
        this.fonts = fonts;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public PickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is ignored; every row uses font_adapter_item_layout.
        return createPickerViewHolder(parent, viewType);
    }


    /**
     * Labels come from a fixed table indexed by position 0 to 19; for example position 4 is read
     * out as "AlanisHand Font". Any other position skips every case and keeps the card's previous
     * label.
     */
    public void setFontDescription(int position, CardView mCardView){


       switch (position){

           case 0:
               mCardView.setContentDescription("Bolonewt Font");
               break;
           case 1:
               mCardView.setContentDescription("Blkchcry Font");
               break;
           case 2:
               mCardView.setContentDescription("CaptainSwabbynf Font");
               break;
           case 3:
               mCardView.setContentDescription("Chlorinr Font");
               break;
           case 4:
               mCardView.setContentDescription("AlanisHand Font");
               break;
           case 5:
               mCardView.setContentDescription("Neuropolitical Font");
               break;
           case 6:
               mCardView.setContentDescription("Digit Font");
               break;
           case 7:
               mCardView.setContentDescription("ExoBold Font");
               break;
           case 8:
               mCardView.setContentDescription("Gianttigers Font");
               break;
           case 9:
               mCardView.setContentDescription("Guildof Font");
               break;
           case 10:
               mCardView.setContentDescription("Kenyancoffee Font");
               break;
           case 11:
               mCardView.setContentDescription("Mexcellent Font");
               break;
           case 12:
               mCardView.setContentDescription("Minyanouvelle Font");
               break;
           case 13:
               mCardView.setContentDescription("Monodb");
               break;
           case 14:
               mCardView.setContentDescription("Normal Font");
               break;
           case 15:
               mCardView.setContentDescription("Normal Font1");
               break;
           case 16:
               mCardView.setContentDescription("OldGateLaneNF Font");
               break;
           case 17:
               mCardView.setContentDescription("Absci Font");
               break;
           case 18:
               mCardView.setContentDescription("Octinsportsrg Font");
               break;
           case 19:
               mCardView.setContentDescription("Earwigfactoryrg font");
               break;

       }

    }

    @Override
    public void onBindViewHolder(PickerViewHolder holder, final int position) {
        // Forwards to bindFontItem, which holds the real binding logic.
        bindFontItem(holder, position);

    }

    /**
     * Receives picks; null until registered.
     */
    OnFontPickListener listener;

    public interface OnFontPickListener{
        void onFontPicked(int position, View v );
    }

    public void setOnFontPickListener(OnFontPickListener listener){
        this.listener = listener;
    }

    /**
     * Each call builds a fresh Typeface from "fonts/" plus the row's file name, so a full refresh
     * after a tap reloads every visible font. The click handler captures the position given here,
     * not the holder's current adapter position.
     */
    public void bindFontItem(final PickerViewHolder holder, final int position){
        holder.fontText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/"+fonts.get(position)));
        setFontDescription(position,holder.cardView);
        holder.cardView.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) { selectedPosition = position;
                // Refreshing all rows after storing the new index is what clears the highlight
                // from the card chosen before.
                listener.onFontPicked(position, v); notifyDataSetChanged(); } });
         // Highlight only the currently selected font
         if(selectedPosition!=position)holder.cardView.setBackgroundResource(R.drawable.unclicked_item_border);
        else   holder.cardView.setBackgroundResource(R.drawable.clicked_item_border);
    }

    /**
     * Caches the row's sample text view and its card at creation so binding can reach them
     * directly.
     */
    public class PickerViewHolder extends RecyclerView.ViewHolder {

        public TextView fontText;
        CardView cardView;
        public PickerViewHolder(View itemView) {
            super(itemView);
            fontText = itemView.findViewById(R.id.font_style);
            cardView = itemView.findViewById(R.id.font_style_cardview);


        }
    }

    public PickerViewHolder createPickerViewHolder(ViewGroup parent, int viewType){
        // attachToRoot is false since RecyclerView inserts the row, while the parent still
        // provides layout parameters.
        View root = inflater.inflate(R.layout.font_adapter_item_layout,parent,false);
        return new PickerViewHolder(root);
    }

}
