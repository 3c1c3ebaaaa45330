/*
 * Holds typed references to the views of one inflated layout resource, with a LinearLayout as the
 * root. inflate builds the view tree from the layout and hands its root to bind. bind looks up
 * every required child by ID and either returns a filled binding or throws, naming the first ID it
 * could not find. Instances come only from bind, so each public field refers to a view that
 * existed when the binding was made, and callers read the fields directly instead of looking views
 * up again.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import hu.dalronor.app.R;

public final class EditWorkspaceBinding implements ViewBinding {
  /**
   * The outer view that was passed to bind and cast there; getRoot hands it back so callers can
   * place the whole form on screen.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearEndDate;

  @NonNull
  public final EditText company;

  @NonNull
  public final LinearLayout companyBlock;

  @NonNull
  public final ImageView companyCorrect;

  @NonNull
  public final CheckBox currentlyHereCheckbox;

  @NonNull
  public final TextView currentlyHereText;

  @NonNull
  public final LinearLayout dateBlock;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final EditText endDate;

  @NonNull
  public final ImageView endDateIcon;

  @NonNull
  public final EditText job;

  @NonNull
  public final ImageView jobCorrect;

  @NonNull
  public final ImageView periodCorrect;

  @NonNull
  public final EditText position;

  @NonNull
  public final LinearLayout positionBlock;

  @NonNull
  public final ImageView positionCorrect;

  @NonNull
  public final EditText sector;

  @NonNull
  public final ImageView sectorCorrect;

  @NonNull
  public final EditText startDate;

  @NonNull
  public final ImageView startDateIcon;

  /**
   * Private so that bind is the only path to an instance; bind calls this only after all lookups
   * succeed, which is what makes every NonNull marking on the fields hold.
   */
  private EditWorkspaceBinding(@NonNull LinearLayout rootView, @NonNull ImageView clearEndDate,
      @NonNull EditText company, @NonNull LinearLayout companyBlock,
      @NonNull ImageView companyCorrect, @NonNull CheckBox currentlyHereCheckbox,
      @NonNull TextView currentlyHereText, @NonNull LinearLayout dateBlock,
      @NonNull ImageView delete, @NonNull EditText endDate, @NonNull ImageView endDateIcon,
      @NonNull EditText job, @NonNull ImageView jobCorrect, @NonNull ImageView periodCorrect,
      @NonNull EditText position, @NonNull LinearLayout positionBlock,
      @NonNull ImageView positionCorrect, @NonNull EditText sector, @NonNull ImageView sectorCorrect,
      @NonNull EditText startDate, @NonNull ImageView startDateIcon) {
    this.rootView = rootView;
    this.clearEndDate = clearEndDate;
    this.company = company;
    this.companyBlock = companyBlock;
    this.companyCorrect = companyCorrect;
    this.currentlyHereCheckbox = currentlyHereCheckbox;
    this.currentlyHereText = currentlyHereText;
    this.dateBlock = dateBlock;
    this.delete = delete;
    this.endDate = endDate;
    this.endDateIcon = endDateIcon;
    this.job = job;
    this.jobCorrect = jobCorrect;
    this.periodCorrect = periodCorrect;
    this.position = position;
    this.positionBlock = positionBlock;
    this.positionCorrect = positionCorrect;
    this.sector = sector;
    this.sectorCorrect = sectorCorrect;
    this.startDate = startDate;
    this.startDateIcon = startDateIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view object that was given to bind, not a new lookup.
    return rootView;
  }

  @NonNull
  public static EditWorkspaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root rather than
    // the parent, which bind needs as its starting point; the parent, when present, still supplies
    // layout parameters for the root's size attributes.
    View root = inflater.inflate(R.layout.widget_edit_workspace, parent, false);
    // Attaching by hand keeps the returned root unchanged; parent must be non-null whenever
    // attachToParent is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditWorkspaceBinding bind(@NonNull View rootView) {
    // id is written before each lookup, so when a lookup fails and control leaves the block, it
    // still holds the ID that was not found and the error message can name it.
    int id;
    // The labelled block lets any failed lookup jump straight to the error code below with a
    // single break, skipping the return. Lookups run in this fixed order, so if both company and
    // job were absent the message would name company, the earlier one.
    missingId: {
      id = R.id.clear_end_date;
      // findChildViewById looks among the descendants of rootView and yields null when none of
      // them has this ID.
      ImageView clearEndDate = ViewBindings.findChildViewById(rootView, id);
      if (clearEndDate == null) {
        break missingId;
      }

      id = R.id.company;
      EditText company = ViewBindings.findChildViewById(rootView, id);
      if (company == null) {
        break missingId;
      }

      id = R.id.company_block;
      LinearLayout companyBlock = ViewBindings.findChildViewById(rootView, id);
      if (companyBlock == null) {
        break missingId;
      }

      id = R.id.company_correct;
      ImageView companyCorrect = ViewBindings.findChildViewById(rootView, id);
      if (companyCorrect == null) {
        break missingId;
      }

      id = R.id.currently_here_checkbox;
      CheckBox currentlyHereCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (currentlyHereCheckbox == null) {
        break missingId;
      }

      id = R.id.currently_here_text;
      TextView currentlyHereText = ViewBindings.findChildViewById(rootView, id);
      if (currentlyHereText == null) {
        break missingId;
      }

      id = R.id.date_block;
      LinearLayout dateBlock = ViewBindings.findChildViewById(rootView, id);
      if (dateBlock == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.end_date;
      EditText endDate = ViewBindings.findChildViewById(rootView, id);
      if (endDate == null) {
        break missingId;
      }

      id = R.id.end_date_icon;
      ImageView endDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (endDateIcon == null) {
        break missingId;
      }

      id = R.id.job;
      EditText job = ViewBindings.findChildViewById(rootView, id);
      if (job == null) {
        break missingId;
      }

      id = R.id.job_correct;
      ImageView jobCorrect = ViewBindings.findChildViewById(rootView, id);
      if (jobCorrect == null) {
        break missingId;
      }

      id = R.id.period_correct;
      ImageView periodCorrect = ViewBindings.findChildViewById(rootView, id);
      if (periodCorrect == null) {
        break missingId;
      }

      id = hu.dalronor.app.R.id.position;
      EditText position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.position_block;
      LinearLayout positionBlock = ViewBindings.findChildViewById(rootView, id);
      if (positionBlock == null) {
        break missingId;
      }

      id = R.id.position_correct;
      ImageView positionCorrect = ViewBindings.findChildViewById(rootView, id);
      if (positionCorrect == null) {
        break missingId;
      }

      id = R.id.sector;
      EditText sector = ViewBindings.findChildViewById(rootView, id);
      if (sector == null) {
        break missingId;
      }

      id = R.id.sector_correct;
      ImageView sectorCorrect = ViewBindings.findChildViewById(rootView, id);
      if (sectorCorrect == null) {
        break missingId;
      }

      id = R.id.start_date;
      EditText startDate = ViewBindings.findChildViewById(rootView, id);
      if (startDate == null) {
        break missingId;
      }

      id = R.id.start_date_icon;
      ImageView startDateIcon = ViewBindings.findChildViewById(rootView, id);
      if (startDateIcon == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned a view. The cast requires the given root to
      // be a LinearLayout; any other view type fails here with a ClassCastException rather than a
      // missing-ID error.
      return new EditWorkspaceBinding((LinearLayout) rootView, clearEndDate, company, companyBlock,
          companyCorrect, currentlyHereCheckbox, currentlyHereText, dateBlock, delete, endDate,
          endDateIcon, job, jobCorrect, periodCorrect, position, positionBlock, positionCorrect,
          sector, sectorCorrect, startDate, startDateIcon);
    }
    // getResourceName turns the integer ID into its full resource name, so the message names the
    // view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
