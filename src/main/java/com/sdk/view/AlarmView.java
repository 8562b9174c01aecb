/*
 * An alarm editor form that inflates its layout into itself, keeps the edited values in its own
 * fields, and copies them into one SDKAlarm only when confirm runs. Text watchers, picker
 * callbacks and dropdown clicks update those fields. updateFields pushes them back into the text
 * boxes. updateDaysVisibility and updateIntervalVisibility show or hide rows through a
 * ConstraintSet cloned at the end of initViews. The change checks compare each edited field
 * against the alarm's stored values, so confirm must compute them before overwriting the alarm.
 * Buttons report to an optional AlarmNotifier: confirm sends the updated alarm with a change flag,
 * cancel and delete ask it to cancel, and pinning switches the alarm's enabled state.
 */
package com.sdk.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.fenlavo.common.util.TextWatcherAdapter;
import com.fenlavo.common.util.TimeFormat;
import com.fenlavo.common.util.TimeFormatter;
import com.sdk.alarm.AlarmIconProvider;
import com.sdk.alarm.AlarmNotifier;
import com.sdk.alarm.AlarmScheduler;
import com.sdk.model.AlarmCountdown;
import com.sdk.model.AlarmEntry;
import com.sdk.model.Frequency;
import com.sdk.model.SDKAlarm;
import com.sdk.util.DateTimePicker;
import com.sdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmView extends RelativeLayout implements View.OnClickListener {

  private TextView debugText;

  private TextInputLayout titleInputLayout;
  private AppCompatEditText titleEditText;
  private TextInputLayout detailsInputLayout;
  private AppCompatEditText detailsEditText;
  private TextInputLayout intervalInputLayout;
  private AppCompatAutoCompleteTextView intervalEditText;
  private TextInputLayout dateInputLayout;
  private AppCompatEditText dateEditText;
  private TextInputLayout timeInputLayout;
  private AppCompatEditText timeEditText;
  private TextInputLayout frequencyInputLayout;
  private TextInputLayout fromTimeInputLayout;
  private AppCompatEditText fromTimeEditText;
  private TextInputLayout beforeTimeInputLayout;
  private AppCompatEditText beforeTimeEditText;
  private AppCompatAutoCompleteTextView frequencyEditText;
  private ImageButton pinButton;

  private AppCompatButton cancelButton;
  private AppCompatButton deleteButton;
  private AppCompatButton confirmButton;
  private LinearLayout daysContainer;

  /**
   * Pin button looks, built once in initViews: filledBackground with pinDrawable while pinned,
   * strokeBackground with unpinDrawable otherwise.
   */
  private Drawable filledBackground;
  private Drawable strokeBackground;
  private Drawable pinDrawable;
  private Drawable unpinDrawable;

  /**
   * Filled lazily from Frequency.enumFields. updateFields indexes it by Frequency ordinal, so its
   * order must follow the enum's declaration order.
   */
  private List<AlarmEntry> frequencyItems;

  /**
   * Holds both the alarm's day and its time of day; the date and time fields are both formatted
   * from it, and both of their pickers write to it.
   */
  private Date date = new Date();
  /**
   * Start and end of the repeat window, shown for MINUTELY and HOURLY; confirm stores them for
   * MINUTELY, HOURLY and DAILY and clears them otherwise.
   */
  private Date fromTime = new Date();
  private Date beforeTime = new Date();

  private String title;
  private String details;

  /**
   * Starts as ONCE, which keeps both the week-day row and the interval row hidden until another
   * frequency is picked.
   */
  private Frequency frequency = Frequency.ONCE;
  /**
   * Read by confirm and weekDaysChanged only while the frequency is WEEK_DAYS.
   */
  private List<Boolean> weekDays;
  /**
   * Matched against each interval option's getTimeMillis; updateIntervalVisibility resets it to
   * the first option when no option matches.
   */
  private long interval;
  /**
   * Stored in the alarm through setColor and compared with getColor.
   */
  private int priority;

  private boolean pinned;
  /**
   * While true, title and details edits count in hasChanges; it starts true.
   */
  private boolean textChangeTracking = true;

  private SDKAlarm alarm;
  private ConstraintLayout constraintLayout;
  /**
   * Working copy of the layout's constraints. Visibility and anchor changes are made here and then
   * applied as a whole, so it must be cloned before either update method runs.
   */
  private ConstraintSet constraintSet = new ConstraintSet();
  /**
   * Optional; every use checks for null, and without it the buttons only change local state.
   */
  private AlarmNotifier callback;

  private int primaryColor;
  private int accentColor;
  private int highlightColor;

  private boolean active = true;
  private boolean dirty = false;

  public AlarmView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  /**
   * Reads the three theme colors and builds the pin drawables before inflating, since the tinting
   * below uses them. It then finds every child, colors it, wires its clicks, sets up the frequency
   * dropdown and icons, and finally snapshots the constraints.
   */
  private void initViews() {
    final Context context = getContext();
    // Primary comes from the provider's default color, accent from its text color and highlight
    // from its background color; the same three values are used for every field below.
    AlarmIconProvider iconProvider = AlarmScheduler.getInstance().getIconProvider();
    primaryColor = iconProvider.getDefaultColor(context);
    accentColor = iconProvider.getTextColor(context);
    highlightColor = iconProvider.getBackgroundColor(context);
    filledBackground =
        ViewUtils.getTintedDrawable(
            context, com.fenlavo.alarm.R.drawable.circle_background_filled, primaryColor);
    strokeBackground =
        ViewUtils.getTintedDrawable(
            context, com.fenlavo.alarm.R.drawable.circle_background_stroke, primaryColor);
    pinDrawable =
        ViewUtils.getTintedDrawable(context, com.fenlavo.alarm.R.drawable.ic_pin, accentColor);
    unpinDrawable =
        ViewUtils.getTintedDrawable(context, com.fenlavo.alarm.R.drawable.ic_unpin, primaryColor);

    // Inflates with this view as the root, so every findViewById call below searches the new
    // children.
    inflate(context, com.fenlavo.alarm.R.layout.sdk_view_alarm, this);

    debugText = (TextView) findViewById(com.fenlavo.alarm.R.id.debug_text_view);

    titleInputLayout = (TextInputLayout) findViewById(com.fenlavo.alarm.R.id.alarm_title_input_layout);
    titleEditText = (AppCompatEditText) findViewById(com.fenlavo.alarm.R.id.alarm_title_edit_text);
    detailsInputLayout = (TextInputLayout) findViewById(com.fenlavo.alarm.R.id.alarm_details_input_layout);
    detailsEditText = (AppCompatEditText) findViewById(com.fenlavo.alarm.R.id.alarm_details_edit_text);
    intervalInputLayout =
        (TextInputLayout) findViewById(com.fenlavo.alarm.R.id.alarm_interval_input_layout);
    intervalEditText =
        (AppCompatAutoCompleteTextView) findViewById(com.fenlavo.alarm.R.id.alarm_interval_edit_text);

    dateInputLayout = (TextInputLayout) findViewById(com.fenlavo.alarm.R.id.alarm_date_input_layout);
    dateEditText = (AppCompatEditText) findViewById(com.fenlavo.alarm.R.id.alarm_date_edit_text);
    timeInputLayout = (TextInputLayout) findViewById(com.fenlavo.alarm.R.id.alarm_time_input_layout);
    timeEditText = (AppCompatEditText) findViewById(com.fenlavo.alarm.R.id.alarm_time_edit_text);
    frequencyInputLayout =
        (TextInputLayout) findViewById(com.fenlavo.alarm.R.id.alarm_frequency_input_layout);
    frequencyEditText =
        (AppCompatAutoCompleteTextView) findViewById(com.fenlavo.alarm.R.id.alarm_frequency_edit_text);

    fromTimeInputLayout =
        (TextInputLayout) findViewById(com.fenlavo.alarm.R.id.alarm_from_time_input_layout);
    fromTimeEditText =
        (AppCompatEditText) findViewById(com.fenlavo.alarm.R.id.alarm_from_time_edit_text);
    beforeTimeInputLayout =
        (TextInputLayout) findViewById(com.fenlavo.alarm.R.id.alarm_before_time_input_layout);
    beforeTimeEditText =
        (AppCompatEditText) findViewById(com.fenlavo.alarm.R.id.alarm_before_time_edit_text);

    pinButton = (ImageButton) findViewById(com.fenlavo.alarm.R.id.alarm_pin_button);
    cancelButton = (AppCompatButton) findViewById(com.fenlavo.alarm.R.id.alarm_cancel_button);
    deleteButton = (AppCompatButton) findViewById(com.fenlavo.alarm.R.id.alarm_delete_button);
    confirmButton = (AppCompatButton) findViewById(com.fenlavo.alarm.R.id.alarm_confirm_button);
    daysContainer = (LinearLayout) findViewById(com.fenlavo.alarm.R.id.alarm_days_container);

    // tint drawables
    DrawableCompat.setTint(frequencyEditText.getDropDownBackground(), accentColor);
    DrawableCompat.setTint(intervalEditText.getDropDownBackground(), accentColor);

    // set colors
    debugText.setTextColor(primaryColor);
    ViewUtils.setBackgroundTint(titleEditText, primaryColor);
    ViewUtils.setBackgroundTint(detailsEditText, primaryColor);
    ViewUtils.setBackgroundTint(fromTimeEditText, primaryColor);
    ViewUtils.setBackgroundTint(beforeTimeEditText, primaryColor);
    ViewUtils.setBackgroundTint(intervalEditText, primaryColor);
    ViewUtils.setBackgroundTint(dateEditText, primaryColor);
    ViewUtils.setBackgroundTint(timeEditText, primaryColor);
    ViewUtils.setBackgroundTint(frequencyEditText, primaryColor);

    titleEditText.setHighlightColor(highlightColor);
    detailsEditText.setHighlightColor(highlightColor);
    fromTimeEditText.setHintTextColor(highlightColor);
    beforeTimeEditText.setHintTextColor(highlightColor);
    intervalEditText.setHintTextColor(highlightColor);
    ViewUtils.setIndicatorColors(titleInputLayout, highlightColor);
    ViewUtils.setIndicatorColors(detailsInputLayout, highlightColor);
    ViewUtils.setIndicatorColors(dateInputLayout, highlightColor);
    ViewUtils.setIndicatorColors(timeInputLayout, highlightColor);
    ViewUtils.setIndicatorColors(frequencyInputLayout, highlightColor);
    ViewUtils.setIndicatorColors(intervalInputLayout, highlightColor);
    ViewUtils.setIndicatorColors(fromTimeInputLayout, highlightColor);
    ViewUtils.setIndicatorColors(beforeTimeInputLayout, highlightColor);

    titleEditText.setTextColor(highlightColor);
    detailsEditText.setTextColor(highlightColor);
    fromTimeEditText.setTextColor(highlightColor);
    beforeTimeEditText.setTextColor(highlightColor);
    intervalEditText.setTextColor(highlightColor);
    dateEditText.setTextColor(highlightColor);
    timeEditText.setTextColor(highlightColor);
    frequencyEditText.setTextColor(highlightColor);
    cancelButton.setTextColor(highlightColor);
    deleteButton.setTextColor(highlightColor);
    confirmButton.setTextColor(highlightColor);

    // All clicks arrive at onClick, which dispatches on the view id.
    dateEditText.setOnClickListener(this);
    timeEditText.setOnClickListener(this);
    frequencyEditText.setOnClickListener(this);
    fromTimeEditText.setOnClickListener(this);
    beforeTimeEditText.setOnClickListener(this);
    intervalEditText.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    deleteButton.setOnClickListener(this);
    confirmButton.setOnClickListener(this);
    pinButton.setOnClickListener(this);

    dateEditText.setGravity(Gravity.CENTER);
    timeEditText.setGravity(Gravity.CENTER);
    frequencyEditText.setGravity(Gravity.CENTER);
    intervalEditText.setGravity(Gravity.CENTER);
    fromTimeEditText.setGravity(Gravity.CENTER);
    beforeTimeEditText.setGravity(Gravity.CENTER);

    // Must follow the findViewById calls. The interval dropdown is not built here; it is built
    // once a repeating frequency is chosen.
    setupFrequencyDropdown();
    setupDrawables();

    // Title and details are stored on each keystroke, so confirm and the change checks read these
    // fields rather than the text boxes.
    titleEditText.addTextChangedListener(
        new TextWatcherAdapter() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            title = s.toString();
          }
        });
    detailsEditText.addTextChangedListener(
        new TextWatcherAdapter() {
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
            details = s.toString();
          }
        });
    constraintLayout = (ConstraintLayout) findViewById(com.fenlavo.alarm.R.id.alarm_constraint_layout);
    // Taken last, after all children exist, so the copy holds every constraint of the inflated
    // layout; each later applyTo pushes the whole set, including visibility, onto the views it
    // covers.
    constraintSet.clone(constraintLayout);
  }

  /**
   * Shows the week-day row only for WEEK_DAYS; every other frequency collapses it to GONE.
   */
  private void updateDaysVisibility() {
    boolean visible = this.frequency == Frequency.WEEK_DAYS;
    constraintSet.setVisibility(com.fenlavo.alarm.R.id.alarm_days_container, visible ? View.VISIBLE : View.GONE);
    constraintSet.applyTo(constraintLayout);
  }

  /**
   * Shows the from and before time rows for MINUTELY and HOURLY, and the interval row for those
   * plus DAILY, then rebuilds the interval options for the chosen unit. MINUTELY gives 59 options
   * (1 to 59 minutes), HOURLY 23 and DAILY 31, because createIntervalOptions stops one below its
   * count.
   */
  private void updateIntervalVisibility() {

    boolean customTime =
        this.frequency == Frequency.MINUTELY || this.frequency == Frequency.HOURLY;
    int timeVis = customTime ? View.VISIBLE : View.GONE;
    constraintSet.setVisibility(com.fenlavo.alarm.R.id.alarm_from_time_input_layout, timeVis);
    constraintSet.setVisibility(com.fenlavo.alarm.R.id.alarm_before_time_input_layout, timeVis);

    boolean repeatEnabled = customTime || this.frequency == Frequency.DAILY;
    int visibility = repeatEnabled ? View.VISIBLE : View.GONE;

    constraintSet.setVisibility(com.fenlavo.alarm.R.id.alarm_interval_input_layout, visibility);

    if (this.frequency == Frequency.MINUTELY) {
      setupIntervalDropdown(createIntervalOptions(getContext(), 60, com.fenlavo.alarm.R.plurals.minutes));
    } else if (this.frequency == Frequency.HOURLY) {
      setupIntervalDropdown(createIntervalOptions(getContext(), 24, com.fenlavo.alarm.R.plurals.hours));
    } else if (this.frequency == Frequency.DAILY) {
      setupIntervalDropdown(createIntervalOptions(getContext(), 32, com.fenlavo.alarm.R.plurals.days));
    }

    // the frequency field ends at the interval field while that is shown, else at the parent's end
    if (repeatEnabled) {
      // The adapter was just set by one of the three branches above. The interval is kept if some
      // option's getTimeMillis equals it, otherwise it falls back to the first option, so
      // switching units never leaves an interval the dropdown cannot show.
      final EnumAdapter adapter = (EnumAdapter) intervalEditText.getAdapter();
      if (adapter != null) {
        List<AlarmEntry> entryList = adapter.getItems();
        AlarmEntry entry = null;
        for (AlarmEntry node : entryList) {
          if (node.getTimeMillis() == this.interval) {
            entry = node;
            break;
          }
        }
        if (entry == null) {
          entry = entryList.get(0);
        }
        this.interval = entry.getTimeMillis();
        intervalEditText.setText(entry.getLabel());
      }

      // Floating hints on the date, time and frequency fields are shown only while the interval
      // row is visible, and turned off in the else branch.
      dateInputLayout.setHintEnabled(true);
      timeInputLayout.setHintEnabled(true);
      frequencyInputLayout.setHintEnabled(true);
      constraintSet.clear(com.fenlavo.alarm.R.id.alarm_frequency_input_layout, ConstraintSet.END);
      constraintSet.connect(
          com.fenlavo.alarm.R.id.alarm_frequency_input_layout, ConstraintSet.END,
          com.fenlavo.alarm.R.id.alarm_interval_input_layout, ConstraintSet.START, 0);
      constraintSet.applyTo(constraintLayout);
    } else {
      dateInputLayout.setHintEnabled(false);
      timeInputLayout.setHintEnabled(false);
      frequencyInputLayout.setHintEnabled(false);
      constraintSet.clear(com.fenlavo.alarm.R.id.alarm_frequency_input_layout, ConstraintSet.END);
      constraintSet.connect(
          com.fenlavo.alarm.R.id.alarm_frequency_input_layout, ConstraintSet.END,
          com.fenlavo.alarm.R.id.alarm_constraint_layout, ConstraintSet.END, 0);
      constraintSet.applyTo(constraintLayout);
    }
  }

  /**
   * Built once on first call and then reused, so the dropdown and updateFields share one list.
   */
  public List<AlarmEntry> getFrequencyItems() {
    if (frequencyItems == null) {
      frequencyItems = Frequency.enumFields();
    }
    return frequencyItems;
  }

  /**
   * On a pick, the entry's kind indexes Frequency.values(), so each kind must be the ordinal of
   * its frequency. Both visibility updates run afterwards because each depends on the new
   * frequency.
   */
  private void setupFrequencyDropdown() {
    final EnumAdapter adapter = new EnumAdapter(getFrequencyItems(), highlightColor);
    frequencyEditText.setAdapter(adapter);
    frequencyEditText.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AlarmEntry alarmEntry = adapter.getItemAt(position);
            frequency = Frequency.values()[alarmEntry.getKind()];
            frequencyEditText.setText(alarmEntry.getLabel());
            updateDaysVisibility();
            updateIntervalVisibility();
          }
        });
  }

  /**
   * Called on each change to a repeating frequency, replacing both the adapter and its click
   * listener. A pick stores that option's getTimeMillis as the interval.
   */
  private void setupIntervalDropdown(List<AlarmEntry> list) {
    final EnumAdapter adapter = new EnumAdapter(list, highlightColor);
    intervalEditText.setAdapter(adapter);
    intervalEditText.setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AlarmEntry alarmEntry = adapter.getItemAt(position);
            interval = alarmEntry.getTimeMillis();
            intervalEditText.setText(alarmEntry.getLabel());
          }
        });
  }

  /**
   * Puts each icon-provider drawable at the start of its field; passing null for the other three
   * sides clears any drawable there.
   */
  private void setupDrawables() {
    AlarmIconProvider iconProvider = AlarmScheduler.getInstance().getIconProvider();

    Drawable dateDrawable = iconProvider.getCalendarIcon(getContext());
    dateEditText.setCompoundDrawablesWithIntrinsicBounds(dateDrawable, null, null, null);

    Drawable timeDrawable = iconProvider.getTimeIcon(getContext());
    timeEditText.setCompoundDrawablesWithIntrinsicBounds(timeDrawable, null, null, null);

    Drawable freqDrawable = iconProvider.getRepeatIcon(getContext());
    frequencyEditText.setCompoundDrawablesWithIntrinsicBounds(freqDrawable, null, null, null);

    Drawable intervalDrawable = iconProvider.getIntervalIcon(getContext());
    intervalEditText.setCompoundDrawablesWithIntrinsicBounds(intervalDrawable, null, null, null);

    Drawable fromDrawable = iconProvider.getStartsIcon(getContext());
    fromTimeEditText.setCompoundDrawablesWithIntrinsicBounds(fromDrawable, null, null, null);

    Drawable beforeDrawable = iconProvider.getEndsIcon(getContext());
    beforeTimeEditText.setCompoundDrawablesWithIntrinsicBounds(beforeDrawable, null, null, null);
  }

  /**
   * Rewrites every field from the state fields, using 24-hour or 12-hour time as the device
   * setting says. Setting the title and details text fires their watchers, which store the same
   * strings back.
   */
  private void updateFields() {
    final TimeFormat format;
    if (DateFormat.is24HourFormat(getContext())) {
      format = TimeFormatter.getTimeFormat24h();
    } else {
      format = TimeFormatter.getTimeFormat12h();
    }
    String dateText = TimeFormatter.format(date, TimeFormatter.getDateFormat());
    dateEditText.setText(dateText);
    String timeText = TimeFormatter.format(date, format);
    timeEditText.setText(timeText);
    String fromText = TimeFormatter.format(fromTime, format);
    fromTimeEditText.setText(fromText);
    String beforeText = TimeFormatter.format(beforeTime, format);
    beforeTimeEditText.setText(beforeText);
    titleEditText.setText(title);
    detailsEditText.setText(details);
    // The text was just replaced, so the cursors are put at the end for further typing.
    ViewUtils.moveCursorToEnd(titleEditText);
    ViewUtils.moveCursorToEnd(detailsEditText);
    // Indexes the frequency list by enum ordinal, so the list order must match the enum's.
    String frequencyText = getFrequencyItems().get(frequency.ordinal()).getLabel();
    frequencyEditText.setText(frequencyText);
  }

  /**
   * Dispatches by view id. The date field opens showDateTimePicker, which calls
   * DateTimePicker.showDatePicker; the time field opens showDatePicker, which calls
   * DateTimePicker.showTimePicker. Both dropdown fields toggle their popup instead of taking typed
   * input.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == com.fenlavo.alarm.R.id.alarm_cancel_button) {
      cancel();
    } else if (id == com.fenlavo.alarm.R.id.alarm_delete_button) {
      delete();
    } else if (id == com.fenlavo.alarm.R.id.alarm_confirm_button) {
      confirm();
    } else if (id == com.fenlavo.alarm.R.id.alarm_pin_button) {
      togglePinned();
    } else if (id == com.fenlavo.alarm.R.id.alarm_date_edit_text) {
      showDateTimePicker();
    } else if (id == com.fenlavo.alarm.R.id.alarm_time_edit_text) {
      showDatePicker();
    } else if (id == com.fenlavo.alarm.R.id.alarm_from_time_edit_text) {
      showFromTimePicker();
    } else if (id == com.fenlavo.alarm.R.id.alarm_before_time_edit_text) {
      showBeforeTimePicker();
    } else if (id == com.fenlavo.alarm.R.id.alarm_frequency_edit_text) {
      toggleDropDown((AutoCompleteTextView) v);
    } else if (id == com.fenlavo.alarm.R.id.alarm_interval_edit_text) {
      toggleDropDown((AutoCompleteTextView) v);
    }
  }

  /**
   * Calls the notifier's cancelAll, then clears dirty; the alarm object and the form values are
   * left unchanged.
   */
  public void cancel() {
    if (callback != null) {
      callback.cancelAll();
    }
    dirty = false;
  }

  /**
   * Passes this view's alarm to cancelAlarm; getAlarm creates an empty alarm if none exists yet.
   */
  public void delete() {
    if (callback != null) {
      callback.cancelAlarm(getAlarm());
    }
    dirty = false;
  }

  /**
   * Refuses to save while the title is empty, or else while the details are empty, shaking only
   * the first empty field. An id-less alarm is saved the same way as an existing one.
   */
  public void confirm() {
    if (TextUtils.isEmpty(title)) {
      ViewUtils.shake(titleInputLayout);
    } else if (TextUtils.isEmpty(details)) {
      ViewUtils.shake(detailsInputLayout);
    } else {
      // Must run before the setters below: every change check compares against the alarm's stored
      // values, and would find no difference once they are overwritten.
      dirty = hasChanges();

      getAlarm().setTitle(title);
      getAlarm().setMessage(details);
      // The priority field is stored in the alarm's color slot.
      getAlarm().setColor(priority);

      getAlarm().setDate(date);
      getAlarm().setFrequency(frequency);

      // Week days are kept only for WEEK_DAYS; any other frequency clears them to null.
      if (frequency == Frequency.WEEK_DAYS) {
        getAlarm().setWeekDays(weekDays);
      } else {
        getAlarm().setWeekDays((List<Boolean>) null);
      }

      // The time window and interval are saved only for the three repeating frequencies; the rest
      // store null bounds and an interval of 0.
      if (frequency != null
          && (frequency == Frequency.MINUTELY
              || frequency == Frequency.HOURLY
              || frequency == Frequency.DAILY)) {
        getAlarm().setEndDate(beforeTime);
        getAlarm().setBeginDate(fromTime);
        getAlarm().setRepeatInterval(interval);
      } else {
        getAlarm().setEndDate(null);
        getAlarm().setBeginDate(null);
        getAlarm().setRepeatInterval(0L);
      }
      if (callback != null) {
        callback.updateAlarm(getAlarm(), dirty);
      }
      dirty = false;
    }
  }

  /**
   * Opens a time picker seeded with date, and replaces date with the picked Calendar.
   */
  public void showDatePicker() {
    int framePadding = AlarmScheduler.getInstance().getIconProvider().getDefaultPadding(getContext());
    DateTimePicker.showTimePicker(
        getContext(),
            framePadding,
        date,
        new DateTimePicker.CalendarCallback() {
          @Override
          public void onCalendarSet(Calendar calendar) {
            // Clearing seconds and milliseconds keeps stored times on whole minutes, so
            // dateChanged, which compares to the millisecond, is not tripped by leftover seconds.
            DateTimePicker.clearSecondsAndMillis(calendar);
            date = calendar.getTime();
            updateFields();
          }
        });
  }

  /**
   * Opens DateTimePicker's date picker seeded with date; the picked Calendar replaces date,
   * trimmed to whole minutes as in showDatePicker.
   */
  public void showDateTimePicker() {
    int framePadding = AlarmScheduler.getInstance().getIconProvider().getDefaultPadding(getContext());
    DateTimePicker.showDatePicker(
        getContext(),
            framePadding,
        date,
        new Date(),
            null,
        new DateTimePicker.CalendarCallback() {
          @Override
          public void onCalendarSet(Calendar calendar) {
            DateTimePicker.clearSecondsAndMillis(calendar);
            date = calendar.getTime();
            updateFields();
          }
        });
  }

  /**
   * Edits the start of the repeat window the same way; only fromTime changes.
   */
  public void showFromTimePicker() {
    int framePadding = AlarmScheduler.getInstance().getIconProvider().getDefaultPadding(getContext());
    DateTimePicker.showTimePicker(
        getContext(),
            framePadding,
        fromTime,
        new DateTimePicker.CalendarCallback() {
          @Override
          public void onCalendarSet(Calendar calendar) {
            DateTimePicker.clearSecondsAndMillis(calendar);
            fromTime = calendar.getTime();
            updateFields();
          }
        });
  }

  /**
   * Edits the end of the repeat window the same way; only beforeTime changes.
   */
  public void showBeforeTimePicker() {
    int framePadding = AlarmScheduler.getInstance().getIconProvider().getDefaultPadding(getContext());
    DateTimePicker.showTimePicker(
        getContext(),
            framePadding,
        beforeTime,
        new DateTimePicker.CalendarCallback() {
          @Override
          public void onCalendarSet(Calendar calendar) {
            DateTimePicker.clearSecondsAndMillis(calendar);
            beforeTime = calendar.getTime();
            updateFields();
          }
        });
  }

  /**
   * Hides the keyboard first, since these fields are filled by tapping an option, then opens the
   * popup if it is closed or closes it if open.
   */
  public void toggleDropDown(AutoCompleteTextView autoCompleteTextView) {
    ViewUtils.hideKeyboard(autoCompleteTextView);
    if (autoCompleteTextView.isPopupShowing()) {
      autoCompleteTextView.dismissDropDown();
    } else {
      autoCompleteTextView.showDropDown();
    }
  }

  /**
   * Writes the pinned state straight into the alarm's ongoing flag, without waiting for confirm,
   * and switches the pin button between its filled and stroke looks. The notifier is not told
   * here; pin does that.
   */
  public void setPinned(boolean pinned) {
    this.pinned = pinned;
    getAlarm().setOngoing(pinned);
    if (this.pinned) {
      ViewUtils.setBackgroundCompat(pinButton, filledBackground);
      pinButton.setImageDrawable(pinDrawable);
    } else {
      ViewUtils.setBackgroundCompat(pinButton, strokeBackground);
      pinButton.setImageDrawable(unpinDrawable);
    }
  }

  /**
   * Sets the pin state, then asks the notifier to enable or disable the alarm to match it.
   */
  public void pin(boolean enabled) {
    setPinned(enabled);
    if (callback != null) {
      callback.setAlarmEnabled(getAlarm(), pinned);
    }
  }

  public void togglePinned() {
    pin(!pinned);
  }

  /**
   * Creates an empty SDKAlarm on first use, so every caller gets a non-null alarm and all later
   * calls share that one object.
   */
  public SDKAlarm getAlarm() {
    if (alarm == null) {
      alarm = new SDKAlarm();
    }
    return alarm;
  }

  public void setAlarmCallback(AlarmNotifier alarmCallback) {
    this.callback = alarmCallback;
  }

  /**
   * True if any field differs from the alarm. The checks short-circuit in this order, and details
   * count only while text tracking is on.
   */
  public boolean hasChanges() {
    return dateChanged()
        || frequencyChanged()
        || intervalChanged()
        || timeRangeChanged()
        || pinnedChanged()
        || weekDaysChanged()
        || priorityChanged()
        || hasDetailsChanges();
  }

  /**
   * Null-aware comparison: two nulls or two equal times count as unchanged, one null against a
   * value counts as changed. The comparison is to the millisecond, so 08:00:00.000 and
   * 08:00:00.500 differ.
   */
  public boolean dateChanged() {
    final Date other = getAlarm().getDate();
    return (date != null && other != null && date.compareTo(other) != 0)
        || (date == null && other != null)
        || (date != null && other == null);
  }

  public boolean hasDetailsChanges() {
    return this.textChangeTracking && (titleChanged() || detailsChanged());
  }

  /**
   * Null and empty count as the same, and the comparison ignores case, so Wake against wake is no
   * change while Wake against null is a change.
   */
  public boolean titleChanged() {
    String text = getAlarm().getTitle();
    return (!TextUtils.isEmpty(title)
            && !TextUtils.isEmpty(text)
            && !title.equalsIgnoreCase(text))
        || (TextUtils.isEmpty(title) && !TextUtils.isEmpty(text))
        || (!TextUtils.isEmpty(title) && TextUtils.isEmpty(text));
  }

  /**
   * Same rules as titleChanged, applied to details and the alarm's message.
   */
  public boolean detailsChanged() {
    String text = getAlarm().getMessage();
    return (!TextUtils.isEmpty(details)
            && !TextUtils.isEmpty(text)
            && !details.equalsIgnoreCase(text))
        || (TextUtils.isEmpty(details) && !TextUtils.isEmpty(text))
        || (!TextUtils.isEmpty(details) && TextUtils.isEmpty(text));
  }

  /**
   * Only MINUTELY and HOURLY alarms count edits to the repeat window; for DAILY and the rest,
   * fromTime and beforeTime edits are not counted here.
   */
  public boolean timeRangeChanged() {
    return this.frequency != null
        && (this.frequency == Frequency.MINUTELY || this.frequency == Frequency.HOURLY)
        && (fromTimeChanged() || beforeTimeChanged());
  }

  /**
   * Same null-aware millisecond comparison as dateChanged, against the alarm's begin date.
   */
  public boolean fromTimeChanged() {
    final Date other = getAlarm().getBeginDate();
    return (fromTime != null && other != null && fromTime.compareTo(other) != 0)
        || (fromTime == null && other != null)
        || (fromTime != null && other == null);
  }

  /**
   * Same null-aware millisecond comparison, against the alarm's end date.
   */
  public boolean beforeTimeChanged() {
    final Date other = getAlarm().getEndDate();
    return (beforeTime != null && other != null && beforeTime.compareTo(other) != 0)
        || (beforeTime == null && other != null)
        || (beforeTime != null && other == null);
  }

  /**
   * Counts the interval only for MINUTELY, HOURLY and DAILY; for any other frequency a leftover
   * interval value is not counted.
   */
  public boolean intervalChanged() {
    return this.frequency != null
        && (this.frequency == Frequency.MINUTELY
            || this.frequency == Frequency.HOURLY
            || this.frequency == Frequency.DAILY)
        && this.interval != getAlarm().getRepeatInterval();
  }

  /**
   * Compares enum constants by identity, which is enough because each constant is a single
   * instance.
   */
  public boolean frequencyChanged() {
    return this.frequency != getAlarm().getFrequency();
  }

  public boolean pinnedChanged() {
    return this.pinned != getAlarm().isOngoing();
  }

  public boolean priorityChanged() {
    return this.priority != getAlarm().getColor();
  }

  /**
   * Compares only for WEEK_DAYS and only when both lists exist; a null on either side reports no
   * change. Indices 0 to 6 are read from both lists, so each needs at least seven entries, and the
   * loop returns at the first differing day.
   */
  public boolean weekDaysChanged() {
    boolean changed = false;
    if (this.frequency != null && this.frequency == Frequency.WEEK_DAYS) {
      List<Boolean> other = getAlarm().getWeekDays();
      if (this.weekDays != null && other != null) {
        for (int i = 0; i < 7; i++) {
          changed = this.weekDays.get(i) != other.get(i);
          if (changed) {
            return changed;
          }
        }
      }
    }
    return changed;
  }

  /**
   * Builds count - 1 options for quantities 1 to count - 1, each labelled with the plural string
   * for that quantity; count 24 with the hours plural gives 23 entries, from 1 to 23. Every entry
   * gets kind 1 and the quantity i as its last constructor argument.
   */
  private List<AlarmEntry> createIntervalOptions(Context context, int count, int pluralId) {
    List<AlarmEntry> enumList = new ArrayList<>();
    final Resources resources = context.getResources();
    for (int i = 1; i < count; i++) {
      enumList.add(new AlarmEntry(1, resources.getQuantityString(pluralId, i, i), i));
    }
    return enumList;
  }

  /**
   * Built from the current alarm object, not from the unsaved form values, so edits appear only
   * after confirm has copied them in.
   */
  public AlarmCountdown getSDKAlarmReference() {
    return AlarmCountdown.fromAlarm(getAlarm());
  }
}
