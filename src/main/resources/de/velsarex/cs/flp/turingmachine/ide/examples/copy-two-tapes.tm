<?xml version="1.0" encoding="UTF-8"?>
<turing-machine id="1">
  <version>0.1</version>
  <label>Copy to a second tape</label>
  <tapes id="2">
    <tape id="3">
      <label>Tape</label>
      <readAlphabet id="4">
        <label>Tape alphabet</label>
        <symbols id="5">
          <symbol id="6">
            <string>-</string>
            <imageFilename class="null"/>
          </symbol>
          <symbol id="7">
            <string>0</string>
            <imageFilename class="null"/>
          </symbol>
          <symbol id="8">
            <string>1</string>
            <imageFilename class="null"/>
          </symbol>
        </symbols>
      </readAlphabet>
      <writeAlphabet ref="4"/>
      <rightSideSymbols id="9">
        <symbol ref="8"/>
        <symbol ref="7"/>
        <symbol ref="8"/>
        <symbol ref="8"/>
        <symbol ref="7"/>
      </rightSideSymbols>
      <leftSideSymbols id="10"/>
      <position>0</position>
      <index>0</index>
      <turingMachine ref="1"/>
      <leftLimit>2147483647</leftLimit>
      <rightLimit>2147483647</rightLimit>
      <windLeftLimit>2147483647</windLeftLimit>
      <windRightLimit>2147483647</windRightLimit>
      <initialRightSideSymbols id="11">
        <symbol ref="8"/>
        <symbol ref="7"/>
        <symbol ref="8"/>
        <symbol ref="8"/>
        <symbol ref="7"/>
      </initialRightSideSymbols>
      <initialLeftSideSymbols id="12"/>
      <initialPosition>0</initialPosition>
    </tape>
    <tape id="13">
      <label>Tape 2</label>
      <readAlphabet id="14">
        <label>Tape alphabet</label>
        <symbols id="15">
          <symbol id="16">
            <string>-</string>
            <imageFilename class="null"/>
          </symbol>
          <symbol id="17">
            <string>0</string>
            <imageFilename class="null"/>
          </symbol>
          <symbol id="18">
            <string>1</string>
            <imageFilename class="null"/>
          </symbol>
        </symbols>
      </readAlphabet>
      <writeAlphabet ref="14"/>
      <rightSideSymbols id="19"/>
      <leftSideSymbols id="20"/>
      <position>0</position>
      <index>1</index>
      <turingMachine ref="1"/>
      <leftLimit>2147483647</leftLimit>
      <rightLimit>2147483647</rightLimit>
      <windLeftLimit>2147483647</windLeftLimit>
      <windRightLimit>2147483647</windRightLimit>
      <initialRightSideSymbols id="21"/>
      <initialLeftSideSymbols id="22"/>
      <initialPosition>0</initialPosition>
    </tape>
  </tapes>
  <states id="23">
    <state id="24">
      <label>State</label>
      <alphabet id="25">
        <label>State alphabet</label>
        <symbols id="26">
          <symbol id="27">
            <string>S0</string>
            <imageFilename class="null"/>
          </symbol>
          <symbol id="28">
            <string>S1</string>
            <imageFilename class="null"/>
          </symbol>
        </symbols>
      </alphabet>
      <symbol class="symbol" ref="27"/>
      <index>0</index>
      <turingMachine ref="1"/>
    </state>
  </states>
  <programInstructions id="29">
    <instruction id="30">
      <turingMachine ref="1"/>
      <stateSymbols id="31">
        <symbol ref="27"/>
      </stateSymbols>
      <inputSymbols id="32">
        <symbol ref="7"/>
        <symbol ref="16"/>
      </inputSymbols>
      <outputSymbols id="33">
        <symbol ref="7"/>
        <symbol ref="17"/>
      </outputSymbols>
      <windSteps id="34">
        <int>1</int>
        <int>1</int>
      </windSteps>
      <targetStateSymbols id="35">
        <symbol ref="27"/>
      </targetStateSymbols>
      <commentText class="null"/>
      <breakpoint>false</breakpoint>
    </instruction>
    <instruction id="36">
      <turingMachine ref="1"/>
      <stateSymbols id="37">
        <symbol ref="27"/>
      </stateSymbols>
      <inputSymbols id="38">
        <symbol ref="8"/>
        <symbol ref="16"/>
      </inputSymbols>
      <outputSymbols id="39">
        <symbol ref="8"/>
        <symbol ref="18"/>
      </outputSymbols>
      <windSteps id="40">
        <int>1</int>
        <int>1</int>
      </windSteps>
      <targetStateSymbols id="41">
        <symbol ref="27"/>
      </targetStateSymbols>
      <commentText class="null"/>
      <breakpoint>false</breakpoint>
    </instruction>
    <instruction id="42">
      <turingMachine ref="1"/>
      <stateSymbols id="43">
        <symbol ref="27"/>
      </stateSymbols>
      <inputSymbols id="44">
        <symbol ref="6"/>
        <symbol ref="16"/>
      </inputSymbols>
      <outputSymbols id="45">
        <symbol ref="6"/>
        <symbol ref="16"/>
      </outputSymbols>
      <windSteps id="46">
        <int>-1</int>
        <int>-1</int>
      </windSteps>
      <targetStateSymbols id="47">
        <symbol ref="28"/>
      </targetStateSymbols>
      <commentText class="null"/>
      <breakpoint>false</breakpoint>
    </instruction>
  </programInstructions>
</turing-machine>
