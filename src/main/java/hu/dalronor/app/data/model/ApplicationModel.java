/*
 * Collects contact fields, a letter, a distance, attachment files, per-kind lists of parameter
 * objects and a city into one Serializable, observable model. Each synchronized mutator changes
 * the data, asks Application to save the model and then notifies observers. Parameter objects are
 * routed to the matching list by their runtime class. ParameterMainSector items are never stored,
 * and lookups for them report false. Writing the public fields directly skips both the save and
 * the notification.
 */
package hu.dalronor.app.data.model;

import hu.dalronor.app.Application;
import hu.dalronor.app.network.entity.NetworkFile;
import hu.dalronor.app.network.entity.ParameterBase;
import hu.dalronor.app.network.entity.ParameterCity;
import hu.dalronor.app.network.entity.ParameterExperience;
import hu.dalronor.app.network.entity.ParameterLang;
import hu.dalronor.app.network.entity.ParameterMainSector;
import hu.dalronor.app.network.entity.ParameterQualification;
import hu.dalronor.app.network.entity.ParameterSector;

import java.util.ArrayList;
import java.util.List;

public class ApplicationModel extends BaseModel {
	private static final long serialVersionUID = -3318317055047867826L;

	public int distance;
	public List<NetworkFile> attachments = new ArrayList<NetworkFile>();

	public ArrayList<ParameterQualification> qualifications = new ArrayList<ParameterQualification>();
	public ArrayList<ParameterLang> languages = new ArrayList<ParameterLang>();
	public ArrayList<ParameterSector> mainSector = new ArrayList<ParameterSector>();
	public ArrayList<ParameterExperience> experiences = new ArrayList<ParameterExperience>();
	public boolean isWorkingCurrently;

	public ArrayList<ParameterCity> city = new ArrayList<ParameterCity>();

	public String name;
	public String email;
	public String phone;

	public String letter;
	
	public ApplicationModel() {
	}
	
	/**
	 * Replaces a null city list with an empty one; the city methods use city without a null check.
	 */
	public void ensureCity() {
	    if (city == null) {
	        city = new ArrayList<ParameterCity>();
	    }
	}

	public synchronized void setDistance(int distance) {
		this.distance = distance;
		Application.saveApplicationModelToFile();
		notifyDataSetChanged();
	}

	/**
	 * Drops any current city first, so this path keeps at most one.
	 */
	public synchronized void add(ParameterCity item) {
		city.clear();
		city.add(item);
		Application.saveApplicationModelToFile();
		notifyDataSetChanged();
	}

	public synchronized void add(ParameterBase item) {
		// Branch order matters: an object that is a ParameterMainSector reaches the do-nothing
		// branch even if it is also one of the later types.
		if (item instanceof ParameterQualification) {
			// contains compares with equals, so an equal item already in the list is not added
			// twice.
			if (!qualifications.contains(item)) {
				qualifications.add((ParameterQualification) item);
			}
		} else if (item instanceof ParameterLang) {
			if (!languages.contains(item)) {
				languages.add((ParameterLang) item);
			}
		} else if (item instanceof ParameterMainSector) {
		    ; /* do nothing */
		} else if (item instanceof ParameterSector) {
			if (!mainSector.contains(item)) {
				mainSector.add((ParameterSector) item);
			}
		} else if (item instanceof ParameterExperience) {
			if (!experiences.contains(item)) {
				experiences.add((ParameterExperience) item);
			}
		}

		// Saves and notifies even when nothing was added, e.g. for a duplicate or an unmatched
		// type.
		Application.saveApplicationModelToFile();
		notifyDataSetChanged();
	}

	/**
	 * Each remove takes out the first equal item; unmatched types still trigger the save and
	 * notification.
	 */
	public synchronized void remove(ParameterBase item) {
		if (item instanceof ParameterQualification) {
			qualifications.remove(item);
		} else if (item instanceof ParameterLang) {
			languages.remove(item);
		} else if (item instanceof ParameterMainSector) {
		    ;
		} else if (item instanceof ParameterSector) {
			mainSector.remove(item);
		} else if (item instanceof ParameterExperience) {
			experiences.remove(item);
		}
		Application.saveApplicationModelToFile();
		notifyDataSetChanged();
	}

	public synchronized void clearCity() {
		city.clear();
		Application.saveApplicationModelToFile();
		notifyDataSetChanged();
	}

	/**
	 * Unmatched types, including ParameterMainSector, give false.
	 */
	public boolean contains(ParameterBase item) {
		if (item instanceof ParameterQualification) {
			return qualifications.contains(item);
		} else if (item instanceof ParameterLang) {
			return languages.contains(item);
		} else if (item instanceof ParameterMainSector) {
			return false;
		} else if (item instanceof ParameterSector) {
			return mainSector.contains(item);
		} else if (item instanceof ParameterExperience) {
			return experiences.contains(item);
		}

		return false;
	}

	/**
	 * Leaves attachments and isWorkingCurrently unchanged, and unlike the other mutators it is not
	 * synchronized.
	 */
	public void clearAll() {
		this.name = null;
		this.email = null;
		this.phone = null;
		this.letter = null;
		this.distance = 0;

		this.qualifications.clear();
		this.languages.clear();
		this.mainSector.clear();
		this.experiences.clear();

		this.city.clear();

		Application.saveApplicationModelToFile();
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the first city, or null when the list is empty.
	 */
	public ParameterCity getSingleCity() {
		return city.size() > 0 ? city.get(0) : null;
	}
}
