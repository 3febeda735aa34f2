package ca.syberia.nmxui;

import ca.syberia.libraui.device.DeviceController;

import java.awt.BorderLayout;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
*    This class is a container for a variety of user interface panes
*/
public class UIContainer extends UIPane
{

   /** The panel used to select between various device interfaces. */
   private JTabbedPane m_selector = new JTabbedPane(JTabbedPane.TOP);

   private UIPane m_currentPane;

/**
*    Default constructor
*    The name is used to label this UI in the user's view.
*/
   public UIContainer(DeviceController dc, String name)
   {
      super(dc, name);

      m_selector.addChangeListener(new SelectionListener());
      add(m_selector, BorderLayout.CENTER);
   }


/**
*    Allows dynamically adding additional UIs to the interface
*/
   public void addUIPane(UIPane pane)
   {
      String uiName = pane.getName();

      m_selector.addTab(pane.getName(), pane);
   }


/**
*    Allows dynamically removing UIs from the interface
*/
   public void removeUIPane(UIPane pane)
   {
      m_selector.remove(pane);

      // Called explicitly so the current pane is refreshed after removal, even without a change
      // event.
      updateSelection();
   }

/**
*  Allows dynamically removing all UIs from the interface 
*/
   public void removeAllPanes()
   {
      m_selector.removeAll();

      updateSelection();
   }

/**
*    Update the display name for all given user interface subpanels
*/
   protected void updateTabs()
   {
      String uiName;
      UIPane pane;

      for (int ii=0; ii < m_selector.getComponentCount(); ii++)
      {
         // Assumes every tab component is a UIPane.
         pane = (UIPane)(m_selector.getComponentAt(ii));
         uiName = pane.getName();
         m_selector.setTitleAt(ii, uiName);
      }
   }

/**
*    When the panel becomes active or invisible to the user
*/

   public void notifyActive(boolean active)
   {
      // Only the selected pane is told; hidden tabs keep their last state.
      if (m_currentPane != null)
         m_currentPane.notifyActive(active);
   }


/**
*    Return the currently visible UI pane
*/
   protected UIPane getCurrentPane()
   {
      return m_currentPane;
   }


/**
*    Set the given user interface subpanel to be selected
*/
   protected void setSelected(UIPane pane)
   {
      int index = m_selector.indexOfComponent(pane);

      if (index >= 0)
         m_selector.setSelectedIndex(index);
   }

/**
*    Disable/Enable the tab that is associated with the given pane
*/

   protected void setEnabled(UIPane pane, boolean isEnabled)
   {
      int index = m_selector.indexOfComponent(pane);

      if (index >= 0)
         m_selector.setEnabledAt(index, isEnabled);
   }

/**
*    Determine if the tab that is associated with the given pane 
*    is currently enabled or not.
*/
   protected boolean isEnabled(UIPane pane)
   {
      int index = m_selector.indexOfComponent(pane);

      if (index >= 0)
         return m_selector.isEnabledAt(index);

      // False also when the pane is not one of the tabs.
      return false;
   }

/**
*    When selection changes..
*/
   private class SelectionListener implements ChangeListener
   {
      public void stateChanged(ChangeEvent e)
      {
         updateSelection();
      }
   }

/**
*    Deactivate the previous pane and activate the newly selected one
*/
   protected void updateSelection()
   {
      // The previous pane is deactivated before the new one is activated, so at most one pane is
      // active at a time.
      if (m_currentPane != null)
         m_currentPane.notifyActive(false);

      // Null when no tabs remain.
      m_currentPane = (UIPane)(m_selector.getSelectedComponent());

      if (m_currentPane != null)
         m_currentPane.notifyActive(true);

      // Not called while there is only one tab, such as when the first pane is added.
      if (m_selector.getComponentCount() > 1)
         selectionChanged();
   }
   
/**
*    Notification that the user changed which UI pane should 
*    be visible in the selector
*/
   protected void selectionChanged()
   {}

}
