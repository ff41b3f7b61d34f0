/*
 * Shows a scrollable list of font samples and tracks which one the user picked. Each font name in
 * the list names a file under the assets "fonts/" folder. Each row renders a text view in that
 * typeface, gets a spoken label chosen by its position, and gets a click handler. A click records
 * the row as selected, reports it to the registered OnFontClickListener and redraws every row, so
 * exactly one card carries the clicked border. The selection lives only in this adapter's
 * selectedPosition field.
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

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    private LayoutInflater inflater;
    /**
     * Asset file names, one per row; row i uses the font at index i. The constructor keeps the
     * caller's list rather than a copy, so later changes to it show up after the next notify call.
     */
    private ArrayList<String> fonts;

    Context context;
    /**
     * Index of the highlighted row. It starts at 0, so the first font shows as selected before any
     * click; an empty list simply binds nothing.
     */
    int selectedPosition = 0;


    public FontAdapter(Context context, ArrayList<String> fonts){
        inflater = LayoutInflater.from(context);
        this.fonts = fonts;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is passed along but every row uses the same layout.
        return createFontViewHolder(parent, viewType);
    }


    /**
     * The label depends only on the position, not on the fonts list, so it stays correct only
     * while the list keeps this order. For example, position 13 gets "Monodb". Positions above 19
     * match no case and leave whatever label a recycled card already had.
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
    public void onBindViewHolder(FontViewHolder holder, final int position) {
        // All binding work is delegated so the same logic can be called directly with a holder and
        // position.
        bindFontItem(holder, position);
    }

     /**
      * Set through setOnFontClickListener; stays null until then.
      */
     OnFontClickListener listener;

     public interface OnFontClickListener{
        void onFontClick(int position, View v );
    }

    public void setOnFontClickListener(OnFontClickListener listener){
        this.listener = listener;
    }

    /**
     * A new Typeface is read from the assets for each bind, including each rebind after a click.
     * The name is appended to "fonts/", so fonts.get(2) = "x.ttf" loads "fonts/x.ttf".
     */
    public void bindFontItem(final FontViewHolder holder, final int position){
        holder.fontText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/"+fonts.get(position)));
        setFontDescription(position,holder.cardView);
        // The captured position is the one at bind time. setOnFontClickListener must be called
        // before any click, since listener is used without a check.
        holder.cardView.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) { selectedPosition = position;
                // notifyDataSetChanged rebinds every visible row, and that rebind is what moves
                // the clicked border off the previously selected card.
                listener.onFontClick(position, v); notifyDataSetChanged();} });
       // Highlight only the currently selected font
       if(selectedPosition != position)holder.cardView.setBackgroundResource(R.drawable.unclicked_item_border);
       else   holder.cardView.setBackgroundResource(R.drawable.clicked_item_border);
    }

    /**
     * Looks up the text view and card once when the row is created, so binding never searches the
     * view tree.
     */
    public class FontViewHolder extends RecyclerView.ViewHolder{
        public TextView fontText;
        CardView cardView;
        public FontViewHolder(View itemView) {
            super(itemView);
            fontText = itemView.findViewById(R.id.font_style);
            cardView = itemView.findViewById(R.id.font_style_cardview);


        }
    }

    public FontViewHolder createFontViewHolder(ViewGroup parent, int viewType){
        // The parent supplies layout parameters, but attachToRoot is false because RecyclerView
        // adds the row itself.
        View root = inflater.inflate(R.layout.font_adapter_item_layout,parent,false);
        return new FontViewHolder(root);
    }

}
