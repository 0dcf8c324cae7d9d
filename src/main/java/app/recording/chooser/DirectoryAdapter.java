package app.recording.chooser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shengyou.assistivetouch.R;

import java.io.File;
import java.util.ArrayList;

// Adapter class for the RecyclerView
public class DirectoryAdapter extends RecyclerView.Adapter<DirectoryAdapter.DirectoryViewHolder> {

    // A listener to notify when a directory is selected
    public interface DirectorySelectListener {
        void onDirectorySelected(File path);
    }

    // List of directories to display
    public ArrayList<File> files;

    // The listener to notify when a directory is selected
    public static DirectorySelectListener listener;

    /**
     * Returns the adapter's live list, not a copy, so changes to it affect the adapter.
     */
    public static ArrayList getFiles(DirectoryAdapter adapter) {
        return adapter.files;
    }

    public static DirectorySelectListener getListener() {
        return listener;
    }

    // Constructor for the adapter, takes a context, a listener, and a list of directories
    public DirectoryAdapter(final Context context, final DirectorySelectListener listener, final ArrayList < File > files) {
        // The listener is static, so constructing another adapter replaces the listener for every
        // existing adapter.
        DirectoryAdapter.listener = listener;
        // The list is stored by reference, so the caller must notify the adapter after changing
        // it.
        this.files = files;
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return files.size();
    }

    @Override
    public void onBindViewHolder(final DirectoryViewHolder holder, final int position) {
        holder.directoryName.setText(files.get(position).getName());
        // Notify the listener when the directory name is clicked
        holder.directoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The item is looked up again at click time through getAdapterPosition() rather than from
                // the captured position.
                // Delivers the File from the list, and always goes to whichever listener was set
                // last.
                getListener().onDirectorySelected((File) getFiles(DirectoryAdapter.this).get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public DirectoryViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        final View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.sr_content_directory_chooser, parent, false);
        return new DirectoryViewHolder(inflate);
    }

    // The ViewHolder class for the item view
    public static class DirectoryViewHolder extends RecyclerView.ViewHolder {

        // The text view for the directory name
        public TextView directoryName;
        // The linear layout for the item view
        public LinearLayout directoryView;

        // Constructor for the ViewHolder, takes the item view and initializes the text view and
        // linear layout
        public DirectoryViewHolder(final View view) {
            super(view);
            this.directoryName = view.findViewById(R.id.directory);
            this.directoryView = view.findViewById(R.id.directory_view);
        }
    }
}
