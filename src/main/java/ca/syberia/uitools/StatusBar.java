/*
 * Drives a StatusBarPanel where each field shows the text of the highest-priority state in its own
 * list. Callers add, push, pop or remove states, and each change redraws that field at once. Most
 * calls that take a field send an index at or past the field count to the default field. The
 * object returned by addState or push is the handle removeState needs.
 */
package ca.syberia.uitools;

import java.awt.Container;
import java.util.Iterator;
import java.util.Vector;

public class StatusBar {
	private StatusBarPanel bar;
	private int defaultField=0;
	private Vector[] stateLists;
	
	public StatusBar(Container panel, Object position,	int numFields, int elasticField) {
		bar=new StatusBarPanel(numFields, elasticField);
		attachToPanel(panel, position);
		// Calls that give no field use the elastic field, moved to the last field past the end as
		// the panel does.
		defaultField=Math.min(elasticField, numFields-1);
		
		stateLists=new Vector[numFields];
		for(int curField=0;curField < numFields;curField++)
			stateLists[curField]=new Vector();
	}
	
	public void attachToPanel(Container panel, Object position) {
		panel.add(bar, position);
	}
	
	public void removeFromPanel(Container panel) {
		panel.remove(bar);
	}
	
	public Object addState(String state, int priority) {
		return addState(defaultField,state,priority);
	}
	
	public String getHighestStateString(int field) {
		StateElement ele=getHighestState(field);
		return ele.toString();
	}
		
	/**
	 * Scans the whole list; because of >=, the latest added of equal top priority wins, so with
	 * A(1) then B(1) the field shows B. An empty list gives null.
	 */
	private StateElement getHighestState(int field) {
		Iterator iter=stateLists[field].iterator();
		
		if (iter.hasNext()) {
			StateElement curState=null;
			StateElement highestState=(StateElement)iter.next();
			while(iter.hasNext()) {
				curState=(StateElement)iter.next();
				if (curState.priority>=highestState.priority)
					highestState=curState;
			}
			
			return highestState;
		} else {
			return null;
		}
	}
	
	public Object push(String state) {
		return push(defaultField,state);
	}
	
	/**
	 * The new state gets the current top priority, so being added last it becomes the shown one.
	 * Push "Loading" on an empty field gives priority 0; push "Saving" and it shows; pop and
	 * "Loading" shows again.
	 */
	public Object push(int field, String state){
		// Only indexes at or beyond the field count are redirected; a negative index is not.
		if (stateLists.length<=field) {
			field=defaultField;
		}
		StateElement highestState=getHighestState(field);
		
		if (highestState==null) {
			return addState(field,state,0);
		} else {
			return addState(field,state,highestState.priority);
		}
	}
	
	public void pop() {
		pop(defaultField);
	}
	
	/**
	 * Removes whichever state is shown, which may be one added by addState if it has the top
	 * priority.
	 */
	public void pop(int field) {
		if (stateLists.length<=field) {
			field=defaultField;
		}
		StateElement highestState=getHighestState(field);
		
		if (highestState!=null) {
			removeState(field,highestState);
		}
	}
	
	public Object addState(int field, String state, int priority) {
		
		if (stateLists.length<=field) {
			field=defaultField;
		}
		StateElement element=new StateElement(state,priority);
		stateLists[field].add(element);
		redraw(field);
		
		// Vector.remove matches by equals, which StateElement does not override, so only this
		// exact object removes the state.
		return element;
	}
	
	public int getNumStates(int field) {
		if (stateLists.length<=field) {
			field=defaultField;
		}
		
		return stateLists[field].size();
	}
	
	public int getNumStates() {
		return getNumStates(defaultField);
	}
	
	public void removeState(Object id) {
		removeState(defaultField,id);
	}
	
	/**
	 * Unlike most field methods, the field is not redirected here, so it must be a valid index.
	 */
	public void removeState(int field, Object id) {
		stateLists[field].remove(id);
		redraw(field);
	}
	
	public void print(String text) {
		print(defaultField,text);
	}
	
	/**
	 * Writes straight to the panel without touching the state list; the next redraw of that field
	 * replaces the text.
	 */
	public void print(int field, String text) {
		bar.setField(field,text);
	}
	
	public void redraw() {
		redraw(defaultField);
	}
	
	public void redraw(int field) {
		if (stateLists.length<=field) {
			field=defaultField;
		}
		
		StateElement highestState=getHighestState(field);
		if (highestState!=null) {
			bar.setField(field,highestState.name);
		} else {
			bar.clearField(field);
		}
		
		// Paints at once instead of queueing a repaint, so the new text shows before the caller's
		// current work returns.
		bar.paintImmediately(0,0,bar.getWidth(),bar.getHeight());
	}
	
	public void setFieldSize(int field,int numChar) {
		bar.setFieldSize(field,numChar);
	}
	
	public int getFieldSize(int field) {
		return bar.getFieldSize(field);
	}
	
	private class StateElement {
		public String name;
		public int priority;
		
		public StateElement(String name, int priority) {
			this.name=name;
			this.priority=priority;
		}
		
		public String toString() {
			return name;
		}
	}
	
	public StatusBarPanel getStatusBar() {
		return bar;
	}
}
