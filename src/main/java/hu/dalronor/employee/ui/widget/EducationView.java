/*
 * Shows one education entry: title, school, date range, institution type and grade, each taken
 * from an EducationEntity. Empty optional parts are hidden with GONE, and the institution type and
 * grade names come from ParameterRepository lookups by numeric id. The edit button carries the
 * entity as a tag, so one shared click listener can tell which entry was tapped.
 */
package hu.dalronor.employee.ui.widget;

import a8.LookupItem;
import a8.ParameterRepository;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import g8.DateFormatter;

import hu.dalronor.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

import app.candidate.EducationEntity;

import kotlin.text.StringsKt;

import u7.AppFonts;

/**
 * View for education details
 */
public final class EducationView extends FrameLayout {

    public EducationView(Context context) {
        super(context);
        setupViews(context);
    }

    public EducationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public EducationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    private void setupViews(Context context) {
        inflate(context, R.layout.widget_education, this);

        // The preview skips the font setup.
        if (isInEditMode()) {
            return;
        }

        ((TextView) findViewById(R.id.title)).setTypeface(AppFonts.INSTANCE.regular());
        ((TextView) findViewById(R.id.school)).setTypeface(AppFonts.INSTANCE.light());
        ((TextView) findViewById(R.id.date)).setTypeface(AppFonts.INSTANCE.light());
        ((TextView) findViewById(R.id.inst_type)).setTypeface(AppFonts.INSTANCE.light());
        ((TextView) findViewById(R.id.grade)).setTypeface(AppFonts.INSTANCE.light());
    }


    /**
     * Can be rebound. inst_type and grade are reset so they do not keep values from an earlier
     * entity.
     */
    public void bindEducation(EducationEntity entity, View.OnClickListener editListener)
    {
        ((TextView) findViewById(R.id.title)).setText(entity.getTitle());
        TextView school = (TextView) findViewById(R.id.school);
        // A null school is both cleared and hidden, so a reused view shows no stale name.
        if (entity.getSchool() == null) {
            school.setText("");
            school.setVisibility(GONE);
        } else {
            school.setVisibility(VISIBLE);
            school.setText(entity.getSchool());
        }
        TextView date = (TextView) findViewById(R.id.date);
        // Without a start date the whole date line is hidden, even if an end date exists; its old
        // text stays in place but is not shown.
        if (entity.getStartDate() == null) {
            date.setVisibility(GONE);
        } else {
            date.setVisibility(VISIBLE);

            // Example: a start date alone shows just its formatted value; with an end date as well
            // it becomes "start - end", both formatted by DateFormatter.
            StringBuilder sb = new StringBuilder();
            sb.append(DateFormatter.INSTANCE.format(entity.getStartDate()));
            if (entity.getEndDate() != null) {
                sb.append(" - " + DateFormatter.INSTANCE.format(entity.getEndDate()));
            }

            date.setText(sb.toString());
        }

        TextView instType = (TextView) findViewById(R.id.inst_type);
        // When this yields null or the lookup finds nothing, inst_type stays empty.
        instType.setText("");
        // The type is stored as a string; "3" becomes 3 and is looked up, while "abc" becomes
        // null.
        Number instTypeId = StringsKt.toIntOrNull(entity.getInstType());
        if (instTypeId != null) {
            LookupItem institutionType = ParameterRepository.INSTANCE.findInstitutionType(instTypeId.intValue());
            if (institutionType != null) {
                instType.setText(institutionType.getName());
            }
        }
        TextView gradeView = (TextView)findViewById(R.id.grade);

        // A grade id of 0 or below hides the grade. An unknown positive id hides it as well.
        if (entity.getGradeId() > 0) {
            gradeView.setVisibility(VISIBLE);
            // Visibility is set first and then undone if the lookup fails, so an unknown positive
            // id ends up hidden.
            LookupItem grade = ParameterRepository.INSTANCE.findGrade(entity.getGradeId());
            if (grade != null) {
                gradeView.setText(grade.getName());
            } else {
                gradeView.setVisibility(GONE);
            }
        } else {
            gradeView.setVisibility(GONE);
        }

        View editView = findViewById(R.id.edit);
        // The listener receives this view and can read the entity back with getTag(R.id.tag_data);
        // the tag and the listener are both replaced on every bind.
        editView.setTag(R.id.tag_data, entity);
        editView.setOnClickListener(editListener);
    }
}
